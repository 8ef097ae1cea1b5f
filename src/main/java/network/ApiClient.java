package network;

import android.os.Handler;
import android.os.Looper;

import app.common.ApiConfig;
import app.config.ApiResponse;
import app.session.SessionManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls on the app's own backend made outside the endpoint map (the map itself, login, system
 * config). URLs hang off ApiConfig.BASE_URL; results reach the callback on the main thread.
 */
public class ApiClient {

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Loads the endpoint key to URL map for a country; its data holds it under "endpoint".
     */
    public void fetchEndpoints(String cid, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("cid", cid);
        } catch (Exception e) {
        }
        enqueue(app.config.ApiClient.getService().post(ApiConfig.BASE_URL + "/endpoint", json(body.toString())), callback);
    }

    /**
     * Logs in with the given token; the new token comes back in the Authorization header.
     */
    public void post(String token, String body, ApiCallback callback) {
        enqueue(app.config.ApiClient.getService().postWithAuth(token, ApiConfig.BASE_URL + "/login", json(body)), callback);
    }

    /**
     * Loads the system config (features, country, currency, ext).
     */
    public void loadConfig(ApiCallback callback) {
        enqueue(app.config.ApiClient.getService().postWithAuth(SessionManager.getInstance().getAuthToken(),
                ApiConfig.BASE_URL + "/system-config", json("{}")), callback);
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
    }

    /**
     * A body whose result is false fails with its own code and message; an HTTP error with the
     * status code; a network error with 0.
     */
    private static void enqueue(Call<ApiResponse> call, final ApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                main.post(() -> {
                    ApiResponse body = response.body();
                    if (response.isSuccessful() && body != null && body.isResult()) {
                        callback.onResponse(response);
                    } else if (body != null) {
                        callback.onFailure(body.getCode(), body.getMessage());
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, final Throwable t) {
                main.post(() -> callback.onFailure(0, t.getMessage()));
            }
        });
    }
}
