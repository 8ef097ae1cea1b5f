package app.api;

import app.config.ApiResponse;

import retrofit2.Response;

/**
 * Result of a SytarioApi call, delivered on the main thread: the response whose result flag is
 * set, or the error code and message.
 */
public interface ApiCallback {
    void onSuccess(Response<ApiResponse> response);

    void onError(int code, String message);
}
