/*
 * Retry button for a failed fare request that runs fetchFareConfig again with the original args.
 */
package mobi.sytario.fcb.booking;

import android.view.View;

public final class FareRetryListener implements View.OnClickListener {
    public final FareController controller;
    public final Object[] args;

    @Override
    public final void onClick(View view) {
        this.controller.fetchFareConfig(args);
    }

    public FareRetryListener(FareController controller, Object[] args) {
        this.controller = controller;
        this.args = args;
    }
}
