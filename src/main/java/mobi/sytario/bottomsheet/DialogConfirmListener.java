package mobi.sytario.bottomsheet;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

public final class DialogConfirmListener implements View.OnClickListener {
    public final FcbMainActivity.ExtraTimeReceiver owner;
    public final Dialog dialog;

    public DialogConfirmListener(FcbMainActivity.ExtraTimeReceiver owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FcbMainActivity.ExtraTimeReceiver owner = this.owner;
        final androidx.fragment.app.k_2 dialog = this.dialog;
        
        // The dialog's M1 runs before the buy-extra dialog is requested through the owner's
        // activity click handler.
        dialog.M1();
        owner.activity.clickHandler.showBuyExtraDialog();
    }
}
