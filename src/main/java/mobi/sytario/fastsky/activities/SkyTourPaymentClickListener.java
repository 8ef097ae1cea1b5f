/*
 * Dialog button listener that forwards a click to onClickPayment on the held SkyTourActivity; it
 * does not dismiss the dialog itself.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyTourPaymentClickListener implements DialogInterface.OnClickListener {

    final SkyTourActivity activity;

    SkyTourPaymentClickListener(SkyTourActivity skyTourActivity) {
        this.activity = skyTourActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.onClickPayment();
    }
}
