/*
 * Gson model of one flight, holding its number and remaining slots. It is Serializable so that
 * TimeSlot, which holds these in a list, can be serialized.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Flight2 implements Serializable {
    @SerializedName("flightNo")
    private long flightNo;
    @SerializedName("remainingSlots")
    private int remainingSlots;

    public long getFlightNo() {
        return flightNo;
    }

    public int getRemainingSlots() {
        return remainingSlots;
    }
}
