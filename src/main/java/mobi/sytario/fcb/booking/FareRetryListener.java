package mobi.sytario.fcb.booking;

import android.view.View;

public final class FareRetryListener implements View.OnClickListener {
    public final FareController controller;
    public final Object[] args;

    @Override
    public final void onClick(View view) {
        FareController controller = this.controller;
        Object[] items = args;
        // Reruns fetchFareConfig with the same args array from the failed call: distance, pickup,
        // destination.
        controller.fetchFareConfig(items);
    }

    public FareRetryListener(FareController controller, Object[] args) {
        this.controller = controller;
        this.args = args;
    }
}
