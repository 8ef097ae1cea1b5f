/*
 * Retry action for a failed cancellation: a click passes the callback's activity and the same text
 * back to cancelTrip.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ResponseCallback owner;
    public final String text;

    @Override
    public final void onClick(View view) {
        HistoryDetailActivity.cancelTrip(this.owner.activity, this.text);
    }

    public ConfirmClickListener(ResponseCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
