/*
 * Dialog button handler that just dismisses the dialog; the SkyTourActivity constructor argument
 * is ignored and not stored.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyTourDismissListener implements DialogInterface.OnClickListener {
    SkyTourDismissListener(SkyTourActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
