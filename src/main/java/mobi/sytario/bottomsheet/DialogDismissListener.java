/*
 * Holds one dialog, fixed at construction, and calls its dismiss method on each click of the view
 * it is set on; the clicked view itself is ignored.
 */
package mobi.sytario.bottomsheet;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * On click, dismisses the given dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
