/*
 * Describes one bookable package as Gson reads it from JSON: identity and text fields, capacity
 * and trip counters, time limits and paired amount fields, all reached through getters and setters
 * with no logic. It is Serializable so an instance can be passed in serialized form, and Gson
 * creates it through the no-argument constructor. Keys missing from the JSON leave long fields at
 * 0 and object fields null.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description : model for FastSky package
 * Used for JSON parser
 */

public class FastSkyPackage implements Serializable {
    /**
     * Kept as raw strings; nothing here parses them, so their format is whatever the server sends
     * and each caller must parse it.
     */
    @SerializedName("autoConfirmTime")
    private String autoConfirmTime;
    @SerializedName("cancellableTime")
    private String cancellableTime;
    /**
     * capacity, currentTrip and numberOfFlight are separate counters; nothing here ties them
     * together or keeps currentTrip within capacity.
     */
    @SerializedName("capacity")
    private long capacity;
    @SerializedName("categoryId")
    private long categoryId;
    @SerializedName("code")
    private String code;
    @SerializedName("currentTrip")
    private long currentTrip;
    @SerializedName("description")
    private String description;
    /**
     * Stored as a long as received; no unit is stated or converted here.
     */
    @SerializedName("durationTime")
    private long durationTime;
    @SerializedName("id")
    private long id;
    @SerializedName("information")
    private String information;
    @SerializedName("name")
    private String name;
    /**
     * The now and share amounts come in two pairs, package-side and provider-side, each stored as
     * received with no sum or difference worked out here.
     */
    @SerializedName("nowAmount")
    private long nowAmount;
    @SerializedName("numberOfFlight")
    private long numberOfFlight;
    @SerializedName("provider")
    private String provider;
    @SerializedName("providerNowAmount")
    private long providerNowAmount;
    @SerializedName("providerShareAmount")
    private long providerShareAmount;
    /**
     * routePoints and routes are both plain strings; any structure inside them is left for callers
     * to decode.
     */
    @SerializedName("routePoints")
    private String routePoints;
    @SerializedName("routes")
    private String routes;
    @SerializedName("shareAmount")
    private long shareAmount;
    /**
     * Boxed so that a missing "showRoute" key stays null, distinct from false; unboxing it into a
     * boolean without a null check throws NullPointerException.
     */
    @SerializedName("showRoute")
    private Boolean showRoute;

    public FastSkyPackage() {
    }

    public String getAutoConfirmTime() {
        return autoConfirmTime;
    }

    public String getCancellableTime() {
        return cancellableTime;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public long getCurrentTrip() {
        return currentTrip;
    }

    public String getDescription() {
        return description;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public long getId() {
        return id;
    }

    public String getInformation() {
        return information;
    }

    public String getName() {
        return name;
    }

    public long getNowAmount() {
        return nowAmount;
    }

    public long getNumberOfFlight() {
        return numberOfFlight;
    }

    public String getProvider() {
        return provider;
    }

    public long getProviderNowAmount() {
        return providerNowAmount;
    }

    public long getProviderShareAmount() {
        return providerShareAmount;
    }

    public String getRoutePoints() {
        return routePoints;
    }

    /**
     * Returns the String field typed as Object, so callers need a cast or toString() to use it as
     * text.
     */
    public Object getRoutes() {
        return routes;
    }

    public long getShareAmount() {
        return shareAmount;
    }

    public Boolean getShowRoute() {
        return showRoute;
    }

    public void setAutoConfirmTime(String autoConfirmTime) {
        this.autoConfirmTime = autoConfirmTime;
    }

    public void setCancellableTime(String cancellableTime) {
        this.cancellableTime = cancellableTime;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentTrip(long currentTrip) {
        this.currentTrip = currentTrip;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowAmount(long nowAmount) {
        this.nowAmount = nowAmount;
    }

    public void setNumberOfFlight(long numberOfFlight) {
        this.numberOfFlight = numberOfFlight;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderNowAmount(long providerNowAmount) {
        this.providerNowAmount = providerNowAmount;
    }

    public void setProviderShareAmount(long providerShareAmount) {
        this.providerShareAmount = providerShareAmount;
    }

    public void setRoutePoints(String routePoints) {
        this.routePoints = routePoints;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public void setShareAmount(long shareAmount) {
        this.shareAmount = shareAmount;
    }

    public void setShowRoute(Boolean showRoute) {
        this.showRoute = showRoute;
    }
}
