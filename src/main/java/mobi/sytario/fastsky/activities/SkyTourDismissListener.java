/*
 * Dialog button listener that only dismisses its own dialog; the SkyTourActivity argument is not
 * kept.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyTourDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    SkyTourDismissListener(SkyTourActivity skyTourActivity) {
    }
}
