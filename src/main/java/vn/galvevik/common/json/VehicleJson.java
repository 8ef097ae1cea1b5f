/*
 * Vehicle and driver data, mostly held as public string fields that are read and written directly.
 * listVehicleType is the only private field with an explicit JSON key and accessors.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

public class VehicleJson {
    public String driverName;
    public String driverAvatarUrl;
    public String avatarUrl;
    public String carNo;
    public String carType;
    public String vehicleType;
    public String vehicleNumber;
    public String rating;
    public String vehicleId;
    public String latitude;
    /**
     * Unannotated fields match their exact names, so this one binds to the key lngitude as
     * spelled.
     */
    public String lngitude;
    public String rotate;
    public String brand;
    public String avatar;
    public String driverAvatar;
    public String fullName;
    public String mobile;
    public String fareAmount;
    public String fareMethod;
    public String taxiBrandId;
    public String taxiBrandName;
    public String vehicleList;
    @SerializedName("listVehicleType")
    private String listVehicleType;
    /**
     * Starts as "0" and keeps that value when no tip is supplied.
     */
    public String tip = "0";

    public String getListVehicleType() {
        return listVehicleType;
    }

    public void setListVehicleType(String listVehicleType) {
        this.listVehicleType = listVehicleType;
    }
}
