/*
 * Describes one fare option that ties a vehicle type and taxi brand to a city, with its fare,
 * status, request radius and waiting fee. Gson fills it from the matching keys. The fare is kept
 * as a string and most numbers are boxed Integers, so missing keys leave them null, while
 * requestRadius is a primitive float that defaults to 0.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

public class FareItemCar {

    /**
     * Status value for an active fare. Comparing it with getStatus through equals is
     * case-sensitive.
     */
    public static final String STATUS_ACTIVE = "ACTIVE";
    @SerializedName("fareId")
    private String fareId;
    @SerializedName("name")
    private String name;
    /**
     * Kept as text, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("fare")
    private String fare;
    @SerializedName("fareType")
    private String fareType;
    @SerializedName("cityId")
    private Integer cityId;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("cityRegion")
    private Integer cityRegion;
    @SerializedName("vehicleTypeId")
    private Integer vehicleTypeId;
    @SerializedName("taxiBrandId")
    private Integer taxiBrandId;
    @SerializedName("vehicleTypeSeat")
    private String vehicleTypeSeat;
    @SerializedName("status")
    private String status;
    /**
     * Primitive, so a missing key reads as 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("requestRadius")
    private float requestRadius;
    /**
     * Boxed, so getWaitFee returns null when the key is absent, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("waitFee")
    private Integer waitFee;

    public String getFareId() {
        return fareId;
    }

    public void setFareId(String fareId) {
        this.fareId = fareId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getCityRegion() {
        return cityRegion;
    }

    public void setCityRegion(Integer cityRegion) {
        this.cityRegion = cityRegion;
    }

    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public Integer getTaxiBrandId() {
        return taxiBrandId;
    }

    public void setTaxiBrandId(Integer taxiBrandId) {
        this.taxiBrandId = taxiBrandId;
    }

    public String getVehicleTypeSeat() {
        return vehicleTypeSeat;
    }

    public void setVehicleTypeSeat(String vehicleTypeSeat) {
        this.vehicleTypeSeat = vehicleTypeSeat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getRequestRadius() {
        return requestRadius;
    }

    public void setRequestRadius(float requestRadius) {
        this.requestRadius = requestRadius;
    }

    public Integer getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(Integer waitFee) {
        this.waitFee = waitFee;
    }
}
