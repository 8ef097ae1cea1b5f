/*
 * Retry button for a failed driver swap: it runs swapDriver again on the activity held by its
 * callback.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final FailureCallback target;

    @Override
    public final void onClick(View view) {
        HistoryDetailActivity.swapDriver(target.activity);
    }

    public FinishClickListener(FailureCallback target) {
        this.target = target;
    }
}
