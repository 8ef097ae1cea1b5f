package network;

import app.config.ApiResponse;

import retrofit2.Response;

/**
 * Result of a network.ApiClient call, delivered on the main thread.
 */
public interface ApiCallback {
    void onResponse(Response<ApiResponse> response);

    void onFailure(int statusCode, String message);
}
