package app.messaging;

/**
 * The SDK's HTTP API root. The "milatro.api.base" setting points it elsewhere (tests: this
 * machine); MilatroClient.setBaseAPIUrl changes it at run time.
 */
public class ApiConfig {
    public static ApiConfig instance;
    public String baseUrl = System.getProperty("milatro.api.base", "https://api.milatro.com");

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }
}
