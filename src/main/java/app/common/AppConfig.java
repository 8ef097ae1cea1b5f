/*
 * Adds app-wide URLs, a token path template and the fixed code lists for passenger and driver ride
 * cancellation to the API settings it extends.
 */
package app.common;

public class AppConfig extends ApiConfig {
    /**
     * Copies BASE_URL as it stands when this class initializes.
     */
    public static String TAXI_URL = BASE_URL + "/taxi";
    public static String POLICY_URL = "https://rideapp.example/policy";
    public static String SITE_USE_URL = "https://rideapp.example/#site-use";
    /**
     * A path only, with %s slots for passenger id then language.
     */
    public static String TOKEN_PATH = "/web/tokenfg?passengerId=%s&lang=%s";

    public static final String[] PASSENGER_CANCEL_REASONS = new String[]{
            "PASSENGER_WAIT_LONG_TIME",
            "PASSENGER_DRIVER_FAR",
            "PASSENGER_WRONG_LOCATION",
            "PASSENGER_OTHER"
    };
    /**
     * Order matters: Utils.getCancelReason maps position i here to entry i of the
     * driver_cancel_reasons resource array.
     */
    public static final String[] DRIVER_CANCEL_REASONS = new String[]{
            "DRIVER_NOT_CONTACT_PASS",
            "DRIVER_NOT_SUPPORT",
            "DRIVER_NOT_PICKUP_ON_TIME",
            "DRIVER_OTHER"
    };
}
