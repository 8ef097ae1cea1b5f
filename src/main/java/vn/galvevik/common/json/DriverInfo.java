/*
 * Serializable holder of a driver's position, vehicle and contact fields, all kept as strings.
 * serialVersionUID fixes the stream version.
 */
package vn.galvevik.common.json;

import java.io.Serializable;

public class DriverInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public String latitude;
    public String lngitude;
    public String vehicleId;
    public String vehicleType;
    public String taxiBrandName;
    public String carNo;
    public String brand;
    public String mobile;
    public String fullName;
    public String rating;
    public String avatarUrl;
}
