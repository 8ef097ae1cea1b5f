/*
 * Positive button of the confirm-booking dialog: it calls submitBooking, then dismisses the
 * dialog; the order reply goes to SkyWeddingStep2OrderCallback.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyWeddingStep2ConfirmListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2ConfirmListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SkyWeddingStep2Activity.submitBooking(this.activity);
        dialog.dismiss();
    }
}
