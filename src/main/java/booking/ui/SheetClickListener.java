/*
 * Click handler chosen by kind: kind 0 dismisses the target as an ActionSheetFragment, which is
 * how ActionSheetFragment wires its negative button, and any other kind dismisses the target as a
 * CancelReasonSheet.
 */
package booking.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.sytario.fcb.smb.CancelReasonSheet;

public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The fragment must be an ActionSheetFragment for kind 0 and a CancelReasonSheet for other
     * kinds, or onClick throws ClassCastException.
     */
    public SheetClickListener(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ActionSheetFragment)this.target).dismiss();
                return;
            default: {
                BottomSheetDialogFragment sheet = (CancelReasonSheet)this.target;
                int index = CancelReasonSheet.DEFAULT_INDEX;
                sheet.dismiss();
                return;
            }
        }
    }
}
