/*
 * Holds only the activity reference and calls loadTripDetail again on every click, so each press
 * repeats the load.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

/**
 * Reloads the trip details on the activity.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final HistoryDetailActivity owner;

    @Override
    public final void onClick(View view) {
        owner.loadTripDetail();
    }

    public DialogClickListener(HistoryDetailActivity owner) {
        this.owner = owner;
    }
}
