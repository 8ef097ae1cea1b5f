/*
 * Click handler that reruns the controller's fare-config request with the exact arguments of the
 * failed call. The distance and coordinates are not recomputed.
 */
package mobi.sytario.fcb.smb.booking;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final BookingFareController owner;

    public final Object[] args;

    @Override
    public final void onClick(View view) {
        this.owner.requestFareConfig(this.args);
    }

    public RetryClickListener(BookingFareController owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }
}
