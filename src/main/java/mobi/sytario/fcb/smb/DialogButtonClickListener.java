package mobi.sytario.fcb.smb;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Dismisses the dialog, then opens the extra purchase flow through the activity's sheet actions.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final FcbMainActivityV2 activity;
    public final Dialog dialog;

    public DialogButtonClickListener(FcbMainActivityV2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.sheetActions.openExtraPurchase();
    }
}
