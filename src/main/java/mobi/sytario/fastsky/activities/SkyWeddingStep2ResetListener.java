/*
 * Dialog button listener that calls the static SkyWeddingStep2Activity.createOrder for the held
 * activity, then dismisses the dialog; it behaves the same as SkyWeddingStep2ExitListener.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyWeddingStep2ResetListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2ResetListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SkyWeddingStep2Activity.createOrder(activity);
        dialogInterface.dismiss();
    }
}
