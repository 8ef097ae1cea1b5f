package app.fare;

import com.google.gson.JsonElement;

/**
 * Listener that drops every callback; b returns true whatever it gets.
 */
class NoOpCallback extends com.google.protobuf.h_2 {

    @Override
    public void a(int d_code, String d_error) {
        // Ignore
    }

    @Override
    public void d() {
        // Ignore
    }

    @Override
    public boolean b(int d_code, JsonElement d_data) {
        return true;
    }
}
