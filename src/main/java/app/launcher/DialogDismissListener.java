package app.launcher;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Forwards every click, from any view, to the dialog's dismiss.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
