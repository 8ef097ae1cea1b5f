/*
 * Holds one flight's number and remaining slot count as read by Gson; it is Serializable because
 * FastSkyTimeSlot, itself Serializable, holds Flight objects.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description : model for FastSky flight
 * Used for JSON parser
 */

public class Flight implements Serializable {
    @SerializedName("flightNo")
    private long flightNo;
    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from zero slots left.
     */
    @SerializedName("remainingSlots")
    private int remainingSlots;

    public Flight() {
    }

    public long getFlightNo() {
        return flightNo;
    }

    public int getRemainingSlots() {
        return remainingSlots;
    }

    public void setFlightNo(long flightNo) {
        this.flightNo = flightNo;
    }

    public void setRemainingSlots(int remainingSlots) {
        this.remainingSlots = remainingSlots;
    }
}
