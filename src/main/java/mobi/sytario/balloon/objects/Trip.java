/*
 * Gson model of a trip: its code, owning SkyPackage, status code, several times kept as strings,
 * slot count, time slot and flight ids, Category and description. Booking nests one, so reading a
 * booking's package goes from Booking to Trip to SkyPackage.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

public class Trip {
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("skyPackage")
    private SkyPackage skyPackage;
    @SerializedName("status")
    private int status;
    @SerializedName("expectUpTime")
    private String expectUpTime;
    @SerializedName("expectDownTime")
    private String expectDownTime;
    @SerializedName("actualUpTime")
    private String actualUpTime;
    @SerializedName("actualDownTime")
    private String actualDownTime;
    @SerializedName("cancelTime")
    private String cancelTime;
    @SerializedName("endBookTime")
    private String endBookTime;
    /**
     * currentSlots is an int that defaults to 0 when the key is absent, so a real 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("currentSlots")
    private int currentSlots;
    @SerializedName("timeSlotId")
    private long timeSlotId;
    @SerializedName("flightNo")
    private long flightNo;
    @SerializedName("category")
    private Category category;
    @SerializedName("description")
    private String description;

    public Category getCategory() {
        return category;
    }

    public int getCurrentSlots() {
        return currentSlots;
    }

    public String getExpectUpTime() {
        return expectUpTime;
    }

    public SkyPackage getSkyPackage() {
        return skyPackage;
    }

    public int getStatus() {
        return status;
    }
}
