package app.fare;

import G5.p_2;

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
    public boolean b(int d_code, p_2 d_data) {
        return true;
    }
}
