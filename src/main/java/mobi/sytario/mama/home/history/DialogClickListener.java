package mobi.sytario.mama.home.history;

import android.view.View;

/**
 * Reloads the trip details on the activity that owns the ReloadAction.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final HistoryDetailActivity.ReloadAction owner;

    @Override
    public final void onClick(View view) {
        owner.owner.loadTripDetails();
    }

    public DialogClickListener(HistoryDetailActivity.ReloadAction owner) {
        this.owner = owner;
    }
}
