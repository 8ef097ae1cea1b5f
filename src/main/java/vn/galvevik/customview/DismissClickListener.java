package vn.galvevik.customview;

import android.view.View;

/**
 * Holds its CancelReasonSheet and forwards every click to owner.dismiss().
 */
public final class DismissClickListener implements View.OnClickListener {
    public final CancelReasonSheet owner;

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }

    public DismissClickListener(CancelReasonSheet owner) {
        this.owner = owner;
    }
}
