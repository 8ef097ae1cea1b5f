package mobi.sytario.bottomsheet;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

public final class DialogConfirmListener implements View.OnClickListener {
    public final FcbMainActivity activity;
    public final Dialog dialog;

    public DialogConfirmListener(FcbMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the buy-extra dialog is requested through the
        // activity's click handler.
        this.dialog.dismiss();
        this.activity.clickHandler.showBuyExtraDialog();
    }
}
