/*
 * Dialog button listener that runs the static SkyWeddingStep2Activity.createOrder again for the
 * held activity and then dismisses the dialog. SkyWeddingStep2OrderCallback attaches it to its
 * error dialogs.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyWeddingStep2ExitListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2ExitListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SkyWeddingStep2Activity.createOrder(activity);
        dialogInterface.dismiss();
    }
}
