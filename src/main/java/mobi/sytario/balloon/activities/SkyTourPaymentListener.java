/*
 * Dialog button handler that sends the user to SkyTourActivity.onClickPayment; it does not dismiss
 * the dialog itself.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyTourPaymentListener implements DialogInterface.OnClickListener {
    final SkyTourActivity activity;

    SkyTourPaymentListener(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onClickPayment();
    }
}
