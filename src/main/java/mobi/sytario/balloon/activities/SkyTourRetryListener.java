/*
 * Retry button handler for order errors: it dismisses the error dialog first, then resubmits
 * through SkyTourActivity.submitOrder.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyTourRetryListener implements DialogInterface.OnClickListener {
    final SkyTourActivity activity;

    SkyTourRetryListener(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SkyTourActivity.submitOrder(this.activity);
    }
}
