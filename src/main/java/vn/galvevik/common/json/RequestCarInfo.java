/*
 * Public fields for a car request. Coordinates, fare, distance and amount are strings, while
 * isLinkCard is the only boolean.
 */
package vn.galvevik.common.json;

public class RequestCarInfo {
	public String driverId;
	public String startLatitude;
	public String startLongitude;
	public String endLatitude;
	public String endLongitude;
	public String startLocation;
	public String endLocation;
	public String vehicleId;
	public String fare;
	public String fareMethod;
	public String km;
	public String promotionCode;
	public boolean isLinkCard;
	public String amount;
	
}
