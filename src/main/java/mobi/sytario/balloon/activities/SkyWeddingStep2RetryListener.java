/*
 * Retry button of the order error dialog: it calls submitBooking again with the activity's current
 * card and selection, then dismisses the dialog.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyWeddingStep2RetryListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2RetryListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SkyWeddingStep2Activity.submitBooking(this.activity);
        dialog.dismiss();
    }
}
