/*
 * Holds the API base URL, overridable through the mama.api.base system property, and an endpoint
 * template built on it.
 */
package app.common;

public class ApiConfig {
    public static String BASE_URL = System.getProperty("mama.api.base", "https://rideapp.example/api/api");
    /**
     * Built once when the class loads, so a later change to BASE_URL does not reach it; its three
     * %s slots take passenger id, language and country, in that order.
     */
    public static String BANK_LINK_CARD_URL = BASE_URL + "/web/add/bank-link-card?passengerId=%s&lang=%s&country=%s";
}
