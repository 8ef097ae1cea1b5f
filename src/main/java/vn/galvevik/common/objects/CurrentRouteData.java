/*
 * Carries one route's details as Gson reads them from JSON. These cover the driver's name, mobile,
 * avatar and rating, and the vehicle's number, brand, ID and type. They also cover the start and
 * end places, with coordinates kept as strings, and payment fields such as amount, tip, fare
 * method and transaction type. Every getter and setter reads or writes its field directly, with no
 * conversion, fallback or check.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrentRouteData implements Serializable {
    /**
     * Fields have no access modifier, so classes in this package can read and write them without
     * going through the accessors.
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("avatarUrl")
    String avatarUrl;
    @SerializedName("brand")
    String brand;
    @SerializedName("carNo")
    String carNo;
    @SerializedName("commentRating")
    String commentRating;
    /**
     * Coordinates stay as the strings that were sent and nothing here parses them, so any caller
     * that needs numbers must handle null or non-numeric text itself.
     */
    @SerializedName("endLatitude")
    String endLatitude;
    @SerializedName("endLocation")
    String endLocation;
    @SerializedName("endLongitude")
    String endLongitude;
    @SerializedName("fareMethod")
    String fareMethod;
    @SerializedName("fullName")
    String fullName;
    @SerializedName("isLinkCard")
    String isLinkCard;
    @SerializedName("isPtiInsurance")
    String isPtiInsurance;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("ptiInsuranceAmount")
    String ptiInsuranceAmount;
    /**
     * The rating stays a string here and nothing parses it; DriverInfoData.getRatingFloat is where
     * a float gets derived.
     */
    @SerializedName("rating")
    String rating;
    @SerializedName("routeId")
    String routeId;
    @SerializedName("startLocation")
    String startLocation;
    /**
     * Starts as "0", so getTip gives that value when the JSON has no tip key, provided Gson builds
     * the object through its no-arg constructor. An explicit JSON null, or setTip(null), still
     * replaces it.
     */
    @SerializedName("tip")
    String tip = "0";
    @SerializedName("transactionType")
    String transactionType;
    @SerializedName("vehicleId")
    String vehicleId;
    @SerializedName("vehicleType")
    String vehicleType;

    /**
     * Returns amount as stored, with no fallback unlike CurrentRequestCarData.getAmount, so it is
     * null when the JSON has no amount key.
     */
    public String getAmount() {
        return this.amount;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCarNo() {
        return this.carNo;
    }

    public String getCommentRating() {
        return this.commentRating;
    }

    public String getEndLatitude() {
        return this.endLatitude;
    }

    public String getEndLocation() {
        return this.endLocation;
    }

    public String getEndLongitude() {
        return this.endLongitude;
    }

    public String getFareMethod() {
        return this.fareMethod;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getIsLinkCard() {
        return this.isLinkCard;
    }

    public String getIsPtiInsurance() {
        return this.isPtiInsurance;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPtiInsuranceAmount() {
        return this.ptiInsuranceAmount;
    }

    public String getRating() {
        return this.rating;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public String getStartLocation() {
        return this.startLocation;
    }

    public String getTip() {
        return this.tip;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleType() {
        return this.vehicleType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCommentRating(String commentRating) {
        this.commentRating = commentRating;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setFareMethod(String fareMethod) {
        this.fareMethod = fareMethod;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIsLinkCard(String isLinkCard) {
        this.isLinkCard = isLinkCard;
    }

    public void setIsPtiInsurance(String isPtiInsurance) {
        this.isPtiInsurance = isPtiInsurance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPtiInsuranceAmount(String ptiInsuranceAmount) {
        this.ptiInsuranceAmount = ptiInsuranceAmount;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
