/*
 * When a DateTimePicker dialog closes, re-enables the host's buttons unless the host's time picker
 * exists and is still showing.
 */
package vn.galvevik.customview;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final DateTimePicker host;

    DismissListener(DateTimePicker picker) {
        this.host = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (host.timePicker == null || !host.timePicker.isShowing()) {
            DateTimePicker.setButtonsEnabled(host, true);
        }
    }
}
