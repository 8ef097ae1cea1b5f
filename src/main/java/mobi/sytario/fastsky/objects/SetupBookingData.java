/*
 * Carries the booking screen's state: the package, all time slots and dates, the selected date and
 * time-slot values, a slot count, and the subset of time slots that are allowed. Every field has a
 * SerializedName, so Gson maps each one to a fixed JSON key.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : model for FastSky booking screen data
 * Used for JSON parser
 */

public class SetupBookingData {
    @SerializedName("allTimeSlotsData")
    private List<FastSkyTimeSlot> allTimeSlotsData;
    @SerializedName("fastSkyPackage")
    private FastSkyPackage fastSkyPackage;
    @SerializedName("listDate")
    private List<String> listDate;
    /**
     * Held as long values; nothing here checks them against listDate or allTimeSlotsData by size
     * or id.
     */
    @SerializedName("selectedDateItem")
    private long selectedDateItem;
    @SerializedName("selectedTimeSlotItem")
    private long selectedTimeSlotItem;
    @SerializedName("slot")
    private int slot;
    @SerializedName("listAllowTimeSlot")
    private List<FastSkyTimeSlot> listAllowTimeSlot;

    /**
     * listAllowTimeSlot starts as an empty list so callers can add to it at once; Gson builds
     * through this constructor, so the empty list survives when the JSON lacks that key, while the
     * other lists stay null.
     */
    public SetupBookingData() {
        listAllowTimeSlot = new ArrayList<>();
    }

    public List<FastSkyTimeSlot> getAllTimeSlotsData() {
        return allTimeSlotsData;
    }

    public FastSkyPackage getFastSkyPackage() {
        return fastSkyPackage;
    }

    public List<FastSkyTimeSlot> getListAllowTimeSlot() {
        return listAllowTimeSlot;
    }

    public List<String> getListDate() {
        return listDate;
    }

    public long getSelectedDateItem() {
        return selectedDateItem;
    }

    public long getSelectedTimeSlotItem() {
        return selectedTimeSlotItem;
    }

    public int getSlot() {
        return slot;
    }

    public void setAllTimeSlotsData(List<FastSkyTimeSlot> allTimeSlotsData) {
        this.allTimeSlotsData = allTimeSlotsData;
    }

    public void setFastSkyPackage(FastSkyPackage fastSkyPackage) {
        this.fastSkyPackage = fastSkyPackage;
    }

    /**
     * Replaces the list reference, so passing null undoes the empty list set by the constructor.
     */
    public void setListAllowTimeSlot(List<FastSkyTimeSlot> listAllowTimeSlot) {
        this.listAllowTimeSlot = listAllowTimeSlot;
    }

    public void setListDate(List<String> listDate) {
        this.listDate = listDate;
    }

    public void setSelectedDateItem(long selectedDateItem) {
        this.selectedDateItem = selectedDateItem;
    }

    public void setSelectedTimeSlotItem(long selectedTimeSlotItem) {
        this.selectedTimeSlotItem = selectedTimeSlotItem;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
