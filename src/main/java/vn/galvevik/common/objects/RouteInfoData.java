/*
 * Carries one route record with times, endpoints, rating, amount, distance and driver and car
 * details, read by Gson from keys identical to the field names. It implements Serializable so a
 * record can be passed where Java serialization is required. Every field is a String, which leaves
 * parsing of numbers and times to callers.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteInfoData implements Serializable {
    /**
     * Fields have package access, so classes in this package can read or write them directly and
     * bypass the setters.
     */
    @SerializedName("routeId")
    String routeId;
    /**
     * startTime and endTime are unparsed strings in whatever format the source sends; no ordering
     * between them is checked here.
     */
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;
    @SerializedName("startLocation")
    String startLocation;
    @SerializedName("endLocation")
    String endLocation;
    @SerializedName("commentRating")
    String commentRating;
    /**
     * Amount, rating and km arrive as text; convert them before arithmetic or comparison, since
     * string comparison orders "10" before "9".
     */
    @SerializedName("amount")
    String amount;
    @SerializedName("rating")
    String rating;
    @SerializedName("km")
    String km;
    @SerializedName("fullName")
    String fullName;
    @SerializedName("avatarUrl")
    String avatarUrl;
    @SerializedName("carNo")
    String carNo;
    @SerializedName("brand")
    String brand;
    /**
     * Holds whatever transaction label the JSON supplies; nothing here restricts its values.
     */
    @SerializedName("transactionType")
    String transactionType;


    /**
     * Getters return the stored references as they are; a key missing from the JSON leaves its
     * field null.
     */
    public String getAmount() {
        return amount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCommentRating() {
        return commentRating;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullName() {
        return fullName;
    }

    public String getKm() {
        return km;
    }

    public String getRating() {
        return rating;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTransactionType() {
        return transactionType;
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

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setKm(String km) {
        this.km = km;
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
