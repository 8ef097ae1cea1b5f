package app.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import login.LoginTask;

import java.util.concurrent.TimeUnit;

import mobi.sytario.core.FastMamaApplication;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Abstract class to represent an API client.
 */
public abstract class ApiClient {

    /**
     * Created lazily on first use and shared by all clients.
     */
    private static volatile ApiService service;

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
    protected abstract boolean checkResponse(JsonElement element);

    /**
     * Creates a Retrofit instance for the API client.
     *
     * @return the Retrofit instance.
     */
    private static synchronized Retrofit createRetrofit() {
        try {
            // A failure here is ignored so client creation still goes ahead.
            ProviderInstaller.installIfNeeded(FastMamaApplication.getInstance());
        } catch (Exception e) {
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both client builder timeouts are set to 15 seconds.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        GsonBuilder factory = new GsonBuilder();
        factory.setLenient();
        Gson gson = factory.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        // Placeholder base URL; every ApiService method takes its URL as an argument.
        retrofitBuilder.baseUrl("http://localhost/");
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        return retrofitBuilder.build();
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
                            .create(ApiService.class);
                }
            }
        }
        return service;
    }
}
