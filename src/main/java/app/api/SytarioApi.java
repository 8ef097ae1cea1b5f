package app.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.common.ApiConfig;
import app.config.ApiClient;
import app.config.ApiResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone login on the app's own backend: sends a one-time code to a phone number and trades the
 * code for an authorization code.
 */
public class SytarioApi {

    private static SytarioApi instance;

    public static synchronized SytarioApi getInstance() {
        if (instance == null) {
            instance = new SytarioApi();
        }
        return instance;
    }

    public void sendOtp(String countryCode, String phone, ApiCallback callback) {
        post("/otp/send", body(countryCode, phone, null), callback);
    }

    /** On success the response data holds the authorizationCode. */
    public void verifyOtp(String countryCode, String phone, String otp, ApiCallback callback) {
        post("/otp/verify", body(countryCode, phone, otp), callback);
    }

    private static String body(String countryCode, String phone, String otp) {
        JSONObject body = new JSONObject();
        try {
            body.put("countryCode", countryCode);
            body.put("phone", phone);
            if (otp != null) {
                body.put("otp", otp);
            }
        } catch (Exception e) {
        }
        return body.toString();
    }

    /**
     * A body whose result is false fails with its own code and message, an HTTP error with the
     * status code, a network error with 0.
     */
    private static void post(String path, String body, final ApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call<ApiResponse> call = ApiClient.getService().post(ApiConfig.BASE_URL + path,
                RequestBody.create(MediaType.get("application/json; charset=utf-8"), body));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                main.post(() -> {
                    ApiResponse result = response.body();
                    if (response.isSuccessful() && result != null && result.isResult()) {
                        callback.onSuccess(response);
                    } else if (result != null) {
                        callback.onError(result.getCode(), result.getMessage());
                    } else {
                        callback.onError(response.code(), response.message());
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, final Throwable t) {
                main.post(() -> callback.onError(0, t.getMessage()));
            }
        });
    }
}
