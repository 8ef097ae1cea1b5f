package mobi.sytario.fcb.smb;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Dismisses the dialog, then opens the extra purchase flow through the receiver's activity.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final FcbMainActivityV2.StatusReceiver host;
    public final Dialog dialog;

    public DialogButtonClickListener(FcbMainActivityV2.StatusReceiver receiver, Dialog dialog) {
        this.host = receiver;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FcbMainActivityV2.StatusReceiver receiver = this.host;
        androidx.fragment.app.DialogFragment dialogFragment = this.dialog;
        dialogFragment.dismiss();
        receiver.activity.sheetActions.openExtraPurchase();
    }
}
