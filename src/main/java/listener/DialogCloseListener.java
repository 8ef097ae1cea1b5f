package listener;

import android.view.View;

import vn.galvevik.customview.MessageDialog;

/**
 * Closes the message dialog it was built with.
 */
public final class DialogCloseListener implements View.OnClickListener {

    public final MessageDialog dialog;

    public DialogCloseListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
