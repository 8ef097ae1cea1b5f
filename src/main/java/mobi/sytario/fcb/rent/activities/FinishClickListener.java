/*
 * Retry action for FinishCallback's error dialog; a click calls swapDriver on the activity that
 * callback holds.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final FinishCallback callback;

    @Override
    public final void onClick(View view) {
        FastRentDetailActivity.swapDriver(this.callback.activity);
    }

    public FinishClickListener(FinishCallback finishCallback) {
        this.callback = finishCallback;
    }
}
