/*
 * Holds a driver's profile and vehicle data. Either Gson fills it through the @SerializedName
 * keys, or fromBKBD fills it from a JsonObject whose keys partly differ. fromBKBD passes ten
 * values to the constructor, then sets voiceId and milatroEnabled directly, since neither has a
 * setter. getRatingFloat turns the rating string into a float, with a fixed fallback.
 */
package vn.galvevik.common.objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Driver details. The constructor leaves taxiBrandId, vehicleId, voiceId and milatroEnabled
 * unset, and only fromBKBD fills voiceId and milatroEnabled.
 */
public class DriverInfoData implements Serializable {
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("brand")
    private String brand;
    @SerializedName("carNo")
    private String carNo;
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("fareMethod")
    private String fareMethod;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("rating")
    private String rating;
    /**
     * Has no setter, so outside deserialization only fromBKBD writes it.
     */
    @SerializedName("milatroEnabled")
    private int milatroEnabled;
    @SerializedName("taxiBrandId")
    private String taxiBrandId;
    @SerializedName("taxiBrandName")
    private String taxiBrandName;
    @SerializedName("vehicleId")
    private String vehicleId;
    @SerializedName("vehicleType")
    private String vehicleType;
    @SerializedName("voiceId")
    private String voiceId;

    /**
     * All ten parameters are strings, in an order unlike the field order (avatarUrl first,
     * driverId last). Arguments passed in the wrong order therefore still compile.
     */
    public DriverInfoData(String avatarUrl, String fullName, String carNo, String brand, String taxiBrandName, String rating, String mobile, String vehicleType, String fareMethod, String driverId) {
        this.driverId = driverId;
        this.mobile = mobile;
        this.taxiBrandName = taxiBrandName;
        this.rating = rating;
        this.brand = brand;
        this.carNo = carNo;
        this.fullName = fullName;
        this.avatarUrl = avatarUrl;
        this.vehicleType = vehicleType;
        this.fareMethod = fareMethod;
    }

    /**
     * Each value comes from json.get(key) when json.has(key) holds, else from a default. Most fields
     * default to "", vehicleType and fareMethod to null, and milatroEnabled to 0. taxiBrandId and
     * vehicleId are never set here.
     */
    public static DriverInfoData fromBKBD(JsonElement element) {
        String voiceId;
        // element must be a JSON object; otherwise getAsJsonObject throws IllegalStateException.
        JsonObject json = element.getAsJsonObject();
        // Some keys differ from the Gson names: avatar, name, carBrand, rate and id feed
        // avatarUrl, fullName, brand, rating and driverId. id is read as an int and turned into
        // text, so 42 becomes "42" and a non-numeric id throws. A key present with a JSON null
        // value passes has() and then throws on getAsString or getAsInt.
        DriverInfoData driverInfoData = new DriverInfoData(json.has("avatar") ? json.get("avatar").getAsString() : "", json.has("name") ? json.get("name").getAsString() : "", json.has("carNo") ? json.get("carNo").getAsString() : "", json.has("carBrand") ? json.get("carBrand").getAsString() : "", json.has("taxiBrandName") ? json.get("taxiBrandName").getAsString() : "", json.has("rate") ? json.get("rate").getAsString() : "", json.has("mobile") ? json.get("mobile").getAsString() : "", json.has("vehicleType") ? json.get("vehicleType").getAsString() : null, json.has("fareMethod") ? json.get("fareMethod").getAsString() : null, json.has("id") ? json.get("id").getAsInt() + "" : "");
        if (json.has("voiceId")) {
            voiceId = json.get("voiceId").getAsString();
        } else {
            voiceId = "";
        }
        driverInfoData.voiceId = voiceId;
        // A missing key gives 0, and a non-numeric value throws, as with id above.
        driverInfoData.milatroEnabled = json.has("milatroEnabled") ? json.get("milatroEnabled").getAsInt() : 0;
        return driverInfoData;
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

    public String getDriverId() {
        return this.driverId;
    }

    public String getFareMethod() {
        return this.fareMethod;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getRating() {
        return this.rating;
    }

    /**
     * Any parse failure falls back to 5.0. That includes a null rating, which makes parseFloat
     * throw NullPointerException. For example, "4.5" gives 4.5f and "abc" gives 5.0f.
     */
    public float getRatingFloat() {
        try {
            return Float.parseFloat(this.rating);
        } catch (Exception e) {
            return 5.0f;
        }
    }

    public int getMilatroEnabled() {
        return this.milatroEnabled;
    }

    public String getTaxiBrandId() {
        return this.taxiBrandId;
    }

    public String getTaxiBrandName() {
        return this.taxiBrandName;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleType() {
        return this.vehicleType;
    }

    public String getVoiceId() {
        return this.voiceId;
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

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setFareMethod(String fareMethod) {
        this.fareMethod = fareMethod;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTaxiBrandId(String taxiBrandId) {
        this.taxiBrandId = taxiBrandId;
    }

    public void setTaxiBrandName(String taxiBrandName) {
        this.taxiBrandName = taxiBrandName;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
