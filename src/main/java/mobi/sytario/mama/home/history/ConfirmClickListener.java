package mobi.sytario.mama.home.history;

import android.view.View;

/**
 * Retry button on the failure dialog for a trip cancel.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ResponseCallback owner;
    public final String text;

    @Override
    public final void onClick(View view) {
        ResponseCallback owner = this.owner;
        String text = this.text;
        // Sends the cancel again with the same text as the failed attempt.
        HistoryDetailActivity.cancelTrip(owner.activity, text);
    }

    public ConfirmClickListener(ResponseCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
