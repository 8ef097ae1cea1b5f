/*
 * Click listener whose action depends on an integer kind. Kind 0 treats the target as a View and
 * starts PaymentActivity from that view's context. Any other kind treats the target as a Dialog
 * and dismisses it.
 */
package app.feed.ui;

import android.content.Intent;
import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.refer.EnterReferCodeActivity;

import vn.galvevik.sytario.PaymentActivity;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                View view2 = (View) this.target;
                Intent intent = new Intent(view2.getContext(), PaymentActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses PaymentActivity when it is already at the top of
                // the task instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                view2.getContext().startActivity(intent);
                return;
            default:
                Dialog dialog = (Dialog) this.target;
                int defaultValue = EnterReferCodeActivity.DEFAULT_VALUE;
                dialog.dismiss();
                return;
        }
    }

    public DispatchClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
