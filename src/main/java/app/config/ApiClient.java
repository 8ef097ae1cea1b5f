package app.config;

import G5.j_2;
import G5.k_2;
import G5.p_2;
import login.LoginTask;

import java.util.concurrent.TimeUnit;

import mobi.sytario.core.FastMamaApplication;

import sa.x_2;

import x9.y_2;

import L3.a_2;

/**
 * Abstract class to represent an API client.
 */
public abstract class ApiClient {

    /**
     * Created lazily on first use and shared by all clients.
     */
    private static ApiService service;

    /**
     * Returns the URL of the API endpoint.
     *
     * @return the URL of the API endpoint.
     */
    protected abstract String getBaseUrl();

    /**
     * Validates the response from the API endpoint.
     *
     * @param element the data element of the response.
     * @return true if the response is valid, false otherwise.
     */
    protected abstract boolean checkResponse(p_2 element);

    /**
     * Creates a Retrofit instance for the API client.
     *
     * @return the Retrofit instance.
     */
    private static synchronized x_2 createRetrofit() {
        try {
            // A failure here is ignored so client creation still goes ahead.
            a_2.a(FastMamaApplication.getInstance());
        } catch (Exception e) {
        }
        y_2.b builder = new y_2.b();
        // Both client builder timeouts are set to 15 seconds.
        builder.d(15, TimeUnit.SECONDS);
        builder.h(15, TimeUnit.SECONDS);
        y_2 client = builder.b();
        k_2 factory = new k_2();
        factory.c();
        j_2 gson = factory.a();
        x_2.b retrofitBuilder = new x_2.b();
        retrofitBuilder.d(client);
        // Placeholder base URL; every ApiService method takes its URL as an argument.
        retrofitBuilder.b("http://localhost/");
        retrofitBuilder.a(ta.a_2.c(gson));
        return retrofitBuilder.c();
    }

    /**
     * Returns an instance of API service.
     *
     * @return an instance of API service.
     */
    public static ApiService getService() {
        if (service == null) {
            // Double-checked creation guarded by LoginTask.class; createRetrofit itself also
            // synchronizes on ApiClient.class.
            synchronized (LoginTask.class) {
                if (service == null) {
                    service = createRetrofit()
                            .b(ApiService.class);
                }
            }
        }
        return service;
    }
}
