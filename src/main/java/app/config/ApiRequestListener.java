package app.config;

import com.google.gson.JsonElement;

/**
 * The app's own listener for ApiRequest. onStart runs when the request starts, handleResponse
 * checks the response data on the worker thread, then onSuccess or onError (error code and
 * message) runs on the main thread.
 */
public abstract class ApiRequestListener {

    public abstract void onError(int code, String message);

    public abstract boolean handleResponse(int code, JsonElement data);

    public void onStart() {
    }

    public abstract void onSuccess();
}
