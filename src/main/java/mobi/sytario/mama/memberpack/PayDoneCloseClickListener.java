package mobi.sytario.mama.memberpack;

import android.view.View;

/**
 * The OK button's listener in PayDoneDialog. It dismisses that dialog.
 */
public final class PayDoneCloseClickListener implements View.OnClickListener {
    public final PayDoneDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public PayDoneCloseClickListener(PayDoneDialog payDoneDialog) {
        this.dialog = payDoneDialog;
    }
}
