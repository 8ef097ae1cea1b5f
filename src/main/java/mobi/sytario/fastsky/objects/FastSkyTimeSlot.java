/*
 * Describes one bookable time slot as read by Gson, with its list of Flight entries and a
 * selectedFlight that is set after parsing. It is Serializable, which is why Flight must be
 * Serializable too.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @description : model for FastSky time slot
 * Used for JSON parser
 */

public class FastSkyTimeSlot implements Serializable {
    /**
     * The three date strings are kept as received; nothing here parses them or keeps them
     * consistent.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("dateTime")
    private String dateTime;
    /**
     * Null if the JSON has no "flights" key; nothing here guards against that.
     */
    @SerializedName("flights")
    private List<Flight> flights;
    @SerializedName("id")
    private long id;
    @SerializedName("localDateTime")
    private String localDateTime;
    @SerializedName("packageId")
    private long packageId;
    @SerializedName("timeSlot")
    private long timeSlot;
    /**
     * Has no SerializedName, yet Gson still reads and writes it under the name "selectedFlight"
     * because it is not transient; it starts null, and nothing checks that it is one of flights.
     */
    private Flight selectedFlight;

    public FastSkyTimeSlot() {
    }

    public Flight getSelectedFlight() {
        return selectedFlight;
    }

    public void setSelectedFlight(Flight selectedFlight) {
        this.selectedFlight = selectedFlight;
    }

    public String getDate() {
        return date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public List<Flight> getFlights() {
        return flights;
    }

    public long getId() {
        return id;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public long getPackageId() {
        return packageId;
    }

    public long getTimeSlot() {
        return timeSlot;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalDateTime(String localDateTime) {
        this.localDateTime = localDateTime;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setTimeSlot(long timeSlot) {
        this.timeSlot = timeSlot;
    }
}
