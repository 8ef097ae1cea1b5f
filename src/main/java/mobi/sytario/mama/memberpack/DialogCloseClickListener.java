package mobi.sytario.mama.memberpack;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Dismisses the dialog it was built with. ConfirmPayActivity uses it for the cancel button.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
