/*
 * Holds one trip as Gson reads it from or writes it to JSON, with each @SerializedName key
 * matching its field name. Every field has a plain getter and setter with no checks, so the object
 * carries whatever the data held. Times stay as unparsed strings, and status is an int meant to
 * hold one of the STATUS_ constants. A trip links to its package through skyPackage and to a
 * Category object.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import mobi.sytario.balloon.objects.Category;

public class Trip {
    /**
     * Codes for the status field, running from 0 to 4. Nothing here checks that status holds one
     * of them, and Gson stores any int it reads.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CONFIRM = 1;
    public static final int STATUS_FLYING = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_CANCEL = 4;

    @SerializedName("id")
    private long id;

    @SerializedName("flightNo")
    private long flightNo;

    @SerializedName("code")
    private String code;

    /**
     * When the JSON has no status key the field keeps the int default 0, which reads as
     * STATUS_OPEN.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("timeSlotId")
    private long timeSlotId;

    /**
     * This and the five other time fields below are kept as raw strings, so any parsing, time zone
     * handling or formatting is up to the callers.
     */
    @SerializedName("expectUpTime")
    private String expectUpTime;

    @SerializedName("expectDownTime")
    private String expectDownTime;

    @SerializedName("actualUpTime")
    private String actualUpTime;

    @SerializedName("actualDownTime")
    private String actualDownTime;

    @SerializedName("description")
    private String description;

    @SerializedName("endBookTime")
    private String endBookTime;

    @SerializedName("cancelTime")
    private String cancelTime;

    /**
     * Stored exactly as read; no limit or sign check is made against it here.
     */
    @SerializedName("currentSlots")
    private int currentSlots;

    /**
     * Gson builds this and category from the matching nested JSON objects. If a key is absent or
     * null they stay null, so callers must check before use.
     */
    @SerializedName("skyPackage")
    private FastSkyPackage skyPackage;

    @SerializedName("category")
    private Category category;

    public String getActualDownTime() {
        return actualDownTime;
    }

    public String getActualUpTime() {
        return actualUpTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public Category getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public int getCurrentSlots() {
        return currentSlots;
    }

    public String getDescription() {
        return description;
    }

    public String getEndBookTime() {
        return endBookTime;
    }

    public String getExpectDownTime() {
        return expectDownTime;
    }

    public String getExpectUpTime() {
        return expectUpTime;
    }

    public long getFlightNo() {
        return flightNo;
    }

    public long getId() {
        return id;
    }

    public FastSkyPackage getSkyPackage() {
        return skyPackage;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeSlotId() {
        return timeSlotId;
    }

    public void setActualDownTime(final String actualDownTime) {
        this.actualDownTime = actualDownTime;
    }

    public void setActualUpTime(final String actualUpTime) {
        this.actualUpTime = actualUpTime;
    }

    public void setCancelTime(final String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCategory(final Category category) {
        this.category = category;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCurrentSlots(final int currentSlots) {
        this.currentSlots = currentSlots;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEndBookTime(final String endBookTime) {
        this.endBookTime = endBookTime;
    }

    public void setExpectDownTime(final String expectDownTime) {
        this.expectDownTime = expectDownTime;
    }

    public void setExpectUpTime(final String expectUpTime) {
        this.expectUpTime = expectUpTime;
    }

    public void setFlightNo(final long flightNo) {
        this.flightNo = flightNo;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setSkyPackage(final FastSkyPackage skyPackage) {
        this.skyPackage = skyPackage;
    }

    /**
     * Accepts any int, not only the STATUS_ codes.
     */
    public void setStatus(final int status) {
        this.status = status;
    }

    public void setTimeSlotId(final long timeSlotId) {
        this.timeSlotId = timeSlotId;
    }
}
