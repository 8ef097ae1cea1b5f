/*
 * Holds an address with coordinates and display texts, read and written through Gson field names
 * and Java serialization. Several getters fall back to description when their own field is empty.
 * getPrimaryText and getSecondaryText also store that fallback in their field. toJson round-trips
 * the object through Gson into a JSONObject, while setFromSavedLocationJson reads a differently
 * keyed JSON shape.
 */
package vn.galvevik.common.json;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import app.api.RouteJsonParser;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.address.InterestPoint;

public class AddressObj implements Serializable {
    @SerializedName("type")
    private String type;
    @SerializedName("placeId")
    private String placeId;
    @SerializedName("description")
    private String description;
    @SerializedName("primaryText")
    private String primaryText;
    @SerializedName("sessionToken")
    private String sessionToken;
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;
    @SerializedName("secondaryText")
    private String secondaryText;
    @SerializedName("countryCode")
    private String countryCode;
    /**
     * uid has no SerializedName, so Gson uses the field name uid. Any non-null value makes
     * isHistory true.
     */
    private Integer uid;

    @SerializedName("id")
    private long id = -1L;

    @SerializedName("moreInfo")
    private String moreInfo;
    /**
     * Gson maps this field only from the key lpd_best_choise, so changing the annotation changes
     * which JSON key is read.
     */
    @SerializedName("lpd_best_choise")
    private boolean bestChoise = false;
    @SerializedName("lpd_fullname_local")
    private String fullNameLocal;
    @SerializedName("lpd_interest_point_array")
    private List<InterestPoint> interestPoints;

    public static final String TYPE_HOME = "HOME";
    public static final String TYPE_WORK = "WORK";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The first two comma-separated parts of the description when it has more than two
     */
    public String getPrimaryText() {
        if (TextUtils.isEmpty(primaryText)) {
            // Requires description to be non-null when primaryText is empty. Example: A, B, C, D
            // splits into four parts and gives A, B. A description with one comma, such as A, B,
            // is used whole.
            String[] components = description.split(", ");
            if (components.length > 2) {
                // The result is stored in the field, so later description changes do not affect it
                // unless primaryText is set empty again.
                primaryText = components[0] + ", " + components[1];
            } else {
                primaryText = description;
            }
        }

        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * @return The secondary text, or the description when it is empty
     */
    public String getSecondaryText() {
        if (TextUtils.isEmpty(secondaryText)) {
            // The fallback is written into the field, so a later setDescription does not change
            // the secondary text.
            secondaryText = description;
        }

        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * @return GPS coordination, or null when latitude or longitude is missing
     */
    public LatLng getLatLng() {
        if (lat != null && lng != null)
            return new LatLng(lat, lng);
        return null;
    }

    /**
     * @param latLng GPS coordination
     */
    public void setLatLng(LatLng latLng) {
        // A null argument leaves the current coordinates as they are rather than clearing them.
        if (latLng != null) {
            setLat(latLng.latitude);
            setLng(latLng.longitude);
        }
    }

    /**
     * @return Latitude coordination
     */
    public Double getLat() {
        return lat;
    }

    /**
     * @param lng Longitude GPS coordination
     */
    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * @return Longitude coordination
     */
    public Double getLng() {
        return lng;
    }

    /**
     * @param lat Latitude GPS coordination
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode Stored in lower case
     */
    public void setCountryCode(String countryCode) {
        // Lower-cased with the default locale, so VN becomes vn.
        this.countryCode = (countryCode != null) ? countryCode.toLowerCase() : null;
    }

    /**
     * @return Non-null for history locations
     */
    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public JSONObject toJson() {

        // Returns null when description is empty or serialization fails. Every Gson-visible field,
        // including uid, goes into the result.
        JSONObject json = null;
        try {
            if (!TextUtils.isEmpty(description)) {
                String jsonString = new Gson().toJson(this);
                json = new JSONObject(jsonString);
            }
        } catch (Exception ignored) {

        }
        return json;
    }

    public void setFromSavedLocationJson(JSONObject json) {
        try {

            // Each setter runs in order inside one try. A missing or non-numeric latitude
            // therefore stops the rest: type and description stay set, while longitude and
            // countryCode are not read.
            setType(RouteJsonParser.getNonEmptyString(json, "type"));
            setDescription(RouteJsonParser.getNonEmptyString(json, "location"));
            setLat(Double.parseDouble(RouteJsonParser.getNonEmptyString(json, "latitude")));
            setLng(Double.parseDouble(RouteJsonParser.getNonEmptyString(json, "longitude")));
            setCountryCode(RouteJsonParser.getNonEmptyString(json, "countryCode"));

        } catch (Exception ignored) {
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * @return The local full name, or the description when it is empty
     */
    public String getFullNameLocal() {
        if (TextUtils.isEmpty(fullNameLocal)) {
            // Unlike the primary and secondary texts, this fallback is not stored, so it follows
            // later description changes.
            return description;
        }
        return fullNameLocal;
    }

    public void setFullNameLocal(String fullNameLocal) {
        this.fullNameLocal = fullNameLocal;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isBestChoise() {
        return bestChoise;
    }

    public void setBestChoise(boolean bestChoise) {
        this.bestChoise = bestChoise;
    }

    public List<InterestPoint> getInterestPoints() {
        return interestPoints;
    }

    public void setInterestPoints(List<InterestPoint> interestPoints) {
        this.interestPoints = interestPoints;
    }

    public boolean isHistory() {
        return uid != null;
    }
}
