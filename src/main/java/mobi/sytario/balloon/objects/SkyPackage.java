/*
 * Gson model of a sky package: identity, provider and descriptive text, capacity and flight count,
 * route data, timing values, and several share and current amount counters. It is Serializable.
 * Only eight fields have public getters; the others are populated by Gson and carried along when
 * the object is serialized.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkyPackage implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("provider")
    private String provider;
    @SerializedName("code")
    private String code;
    @SerializedName("capacity")
    private long capacity;
    @SerializedName("shareAmount")
    private long shareAmount;
    @SerializedName("nowAmount")
    private long nowAmount;
    @SerializedName("numberOfFlight")
    private long numberOfFlight;
    @SerializedName("description")
    private String description;
    @SerializedName("information")
    private String information;
    @SerializedName("durationTime")
    private long durationTime;
    @SerializedName("routes")
    private String routes;
    /**
     * showRoute is a boxed Boolean, so it is null when the JSON omits it. The primitive fields
     * instead fall back to 0.
     */
    @SerializedName("showRoute")
    private Boolean showRoute;
    @SerializedName("routePoints")
    private String routePoints;
    @SerializedName("currentTrip")
    private long currentTrip;
    @SerializedName("categoryId")
    private long categoryId;
    /**
     * cancellableTime and autoConfirmTime are kept as raw strings, and no parsing into time values
     * happens here.
     */
    @SerializedName("cancellableTime")
    private String cancellableTime;
    @SerializedName("autoConfirmTime")
    private String autoConfirmTime;
    @SerializedName("providerShareAmount")
    private long providerShareAmount;
    @SerializedName("providerNowAmount")
    private long providerNowAmount;

    public long getCapacity() {
        return capacity;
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

    public long getProviderNowAmount() {
        return providerNowAmount;
    }

    public long getProviderShareAmount() {
        return providerShareAmount;
    }

    public long getShareAmount() {
        return shareAmount;
    }
}
