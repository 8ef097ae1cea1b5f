package app.fare;

/**
 * One entry of the "fares" list returned for a trip: its prices and what a booking sends back.
 */
public class FareInfo {

    @com.google.gson.annotations.SerializedName("fareId")
    private long id;

    @com.google.gson.annotations.SerializedName("code")
    private String code;

    @com.google.gson.annotations.SerializedName("fareMethod")
    private String fareMethod;

    @com.google.gson.annotations.SerializedName("transportType")
    private String transportType;

    @com.google.gson.annotations.SerializedName("fareToken")
    private String token;

    @com.google.gson.annotations.SerializedName("requestRadius")
    private String requestRadius;

    @com.google.gson.annotations.SerializedName("fare")
    private long fare;

    @com.google.gson.annotations.SerializedName("meterFare")
    private long meterFare;

    @com.google.gson.annotations.SerializedName("fixedFare")
    private long fixedFare;

    @com.google.gson.annotations.SerializedName("minFare")
    private long minFare;

    @com.google.gson.annotations.SerializedName("maxFare")
    private long maxFare;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getFareMethod() {
        return fareMethod;
    }

    public String getTransportType() {
        return transportType;
    }

    public String getToken() {
        return token;
    }

    public String getRequestRadius() {
        return requestRadius;
    }

    public long getFare() {
        return fare;
    }

    public long getMeterFare() {
        return meterFare;
    }

    public long getFixedFare() {
        return fixedFare;
    }

    public long getMinFare() {
        return minFare;
    }

    public long getMaxFare() {
        return maxFare;
    }
}
