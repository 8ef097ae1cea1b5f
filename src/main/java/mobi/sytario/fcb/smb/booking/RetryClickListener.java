package mobi.sytario.fcb.smb.booking;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final BookingFareController owner;

    public final Object[] args;

    @Override
    public final void onClick(View view) {
        BookingFareController requestFareConfig = this.owner;
        Object[] args = this.args;
        // Repeats the fare config request with the original arguments: distance, origin,
        // destination.
        requestFareConfig.requestFareConfig(args);
    }

    public RetryClickListener(BookingFareController owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }
}
