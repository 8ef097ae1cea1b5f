/*
 * Routes a click by kind: kind 0 dismisses the target as an ActionSheetFragment, and any other
 * kind passes the target, as a CancelReasonSheet, and the clicked view to
 * CancelReasonSheet.handleClick.
 */
package booking.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import mobi.sytario.fcb.smb.CancelReasonSheet;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must match the kind, or the cast in onClick throws ClassCastException.
     */
    public ActionClickListener(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ActionSheetFragment)this.target).dismiss();
                return;
            default:
                CancelReasonSheet.handleClick((CancelReasonSheet)this.target, view);
                return;
        }
    }
}
