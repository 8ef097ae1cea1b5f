package app.fare;

import com.google.gson.JsonElement;

/**
 * Listener that drops every callback; handleResponse returns true whatever it gets.
 */
class NoOpCallback extends app.config.ApiRequestListener {

    @Override
    public void onError(int d_code, String d_error) {
        // Ignore
    }

    @Override
    public void onSuccess() {
        // Ignore
    }

    @Override
    public boolean handleResponse(int d_code, JsonElement d_data) {
        return true;
    }
}
