/*
 * Collects a booking choice in progress: the slot count, the chosen SkyPackage, the selected date
 * and time slot items as longs, every time slot received, the list of date strings, and the subset
 * of time slots allowed. Setters write each value except the allowed list. The SerializedName keys
 * let Gson write or read the whole selection as JSON.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingSelection {

    @SerializedName("slot")
    private int slot;
    @SerializedName("fastSkyPackage")
    private SkyPackage fastSkyPackage;
    @SerializedName("selectedDateItem")
    private long selectedDateItem;
    @SerializedName("selectedTimeSlotItem")
    private long selectedTimeSlotItem;
    @SerializedName("allTimeSlotsData")
    private List<TimeSlot> allTimeSlotsData;
    @SerializedName("listDate")
    private List<String> listDate;
    /**
     * This field starts as an empty ArrayList, and getListAllowTimeSlot returns this same
     * instance. Callers therefore fill or clear it in place, since there is no setter to replace
     * it.
     */
    @SerializedName("listAllowTimeSlot")
    private List<TimeSlot> listAllowTimeSlot = new ArrayList<>();

    public List<TimeSlot> getAllTimeSlotsData() {
        return allTimeSlotsData;
    }

    public SkyPackage getFastSkyPackage() {
        return fastSkyPackage;
    }

    public List<TimeSlot> getListAllowTimeSlot() {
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

    public void setAllTimeSlotsData(List<TimeSlot> allTimeSlotsData) {
        this.allTimeSlotsData = allTimeSlotsData;
    }

    public void setFastSkyPackage(SkyPackage fastSkyPackage) {
        this.fastSkyPackage = fastSkyPackage;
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
