package app.fare;

import android.graphics.drawable.Drawable;

/**
 * A ride option with its fare and icon.
 */
public class RideOption {

    private String id;
    private String fareMethod;
    private String seatType;
    private String mode;
    private String transportType;
    private FareInfo fare;
    private Drawable icon;

    /**
     * Parses an option from a "; "-separated string.
     */
    public RideOption(String d_data) {
        // Needs at least six parts, e.g. "id; AUTO; SEATS4; CAR; 1; JUST_GO". Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-numeric fifth part throws
        // NumberFormatException.
        String[] w_parts = d_data.split("; ");
        this.id = w_parts[0];
        this.fareMethod = w_parts[1];
        this.seatType = w_parts[2];
        this.transportType = w_parts[3];
        // The fifth part is only checked to be a number
        Integer.parseInt(w_parts[4]);
        this.mode = w_parts[5];
    }

    private RideOption() {
    }

    /**
     * Default option: SEATS4, AUTO, JUST_GO.
     */
    public static RideOption defaultOption() {
        // id, transportType, fare and icon stay null here.
        RideOption w_ride = new RideOption();
        w_ride.seatType = "SEATS4";
        w_ride.fareMethod = "AUTO";
        w_ride.mode = "JUST_GO";
        return w_ride;
    }

    public String getId() {
        return id;
    }

    public String getFareMethod() {
        return fareMethod;
    }

    public String getSeatType() {
        return seatType;
    }

    public String getMode() {
        return mode;
    }

    /**
     * JUST_GO mode replaces the seat type. A null mode throws NullPointerException.
     */
    public String getEffectiveSeatType() {
        if (this.mode.equals("JUST_GO")) {
            return "JUST_GO";
        }
        return this.seatType;
    }

    public String getTransportType() {
        return transportType;
    }

    public FareInfo getFare() {
        return fare;
    }

    public void setFare(FareInfo d_fare) {
        this.fare = d_fare;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable d_icon) {
        this.icon = d_icon;
    }

    /**
     * Returns the fare method and seat type joined by a colon.
     */
    public String getDisplayLabel() {
        // E.g. fareMethod AUTO and seatType SEATS4 give "AUTO:SEATS4".
        return this.fareMethod + ":" + this.seatType;
    }
}
