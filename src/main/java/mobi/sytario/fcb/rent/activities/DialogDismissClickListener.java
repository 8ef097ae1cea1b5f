/*
 * Closes the given dialog on click; of the constructor arguments only the dialog is kept.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(FastRentDetailActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
