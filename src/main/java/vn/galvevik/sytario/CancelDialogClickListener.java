/*
 * Click handler that dismisses the message dialog it was built with and does nothing else.
 */
package vn.galvevik.sytario;

import android.view.View;

import vn.galvevik.customview.MessageDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelDialogClickListener(CardDetailActivity cardDetailActivity, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
