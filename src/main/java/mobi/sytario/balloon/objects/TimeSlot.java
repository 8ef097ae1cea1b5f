/*
 * Gson model of a time slot, holding its date strings, package id and list of flights. It also
 * keeps a flight chosen on the client in selectedFlight.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimeSlot  implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("date")
    private String date;
    @SerializedName("packageId")
    private long packageId;
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("timeSlot")
    private long timeSlot;
    @SerializedName("localDateTime")
    private String localDateTime;

    @SerializedName("flights")
    private List<Flight2> flights;

    /**
     * This field has no SerializedName, but Gson still maps it under its own name, so it is also
     * written to and read from JSON.
     */
    private Flight2 selectedFlight;

    public List<Flight2> getFlights() {
        return flights;
    }

    public long getId() {
        return id;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public Flight2 getSelectedFlight() {
        return selectedFlight;
    }

    public void setSelectedFlight(Flight2 selectedFlight) {
        this.selectedFlight = selectedFlight;
    }
}
