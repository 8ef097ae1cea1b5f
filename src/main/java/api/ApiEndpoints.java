package api;

import app.common.ApiConfig;

/**
 * URLs of the legacy JSON service. Every request names its operation in "serviceName", so all
 * of them go to the one service URL.
 */
public class ApiEndpoints {
    public static final String SERVICE_URL = ApiConfig.BASE_URL;
    public static final String ENDPOINT = SERVICE_URL;
    public static final String API_URL = SERVICE_URL;
    public static final String DEFAULT = SERVICE_URL;
    public static final String SERVICE = SERVICE_URL;
    public static final String SYSTEM = SERVICE_URL;
    public static final String SYSTEM_URL = SERVICE_URL;
    public static final String PROMOTION_LIST = SERVICE_URL;
    public static final String LOCATION_PROMOTION = SERVICE_URL;
    public static final String PASSENGER_CHECK_STATUS = SERVICE_URL;
    public static final String PASSENGER_LINK_CARD_LIST = SERVICE_URL;
    public static final String CARD_LIST = SERVICE_URL;
    public static final String RECHARGE_CHECKOUT = SERVICE_URL;
}
