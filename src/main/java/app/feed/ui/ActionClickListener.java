/*
 * Click listener whose action depends on an integer kind. Kind 0 treats the target as a
 * MembershipViewHolder and opens its membership page. Any other kind treats the target as a
 * DialogAddLinkCard and dismisses it.
 */
package app.feed.ui;

import android.view.View;

import vn.galvevik.customview.DialogAddLinkCard;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MembershipViewHolder.openMembership((MembershipViewHolder) this.target, view);
                return;
            default:
                DialogAddLinkCard dialog = (DialogAddLinkCard) this.target;
                int defaultValue = DialogAddLinkCard.DEFAULT_TYPE;
                dialog.dismiss();
                return;
        }
    }

    /**
     * The target's type must match the kind, because onClick casts without checking and a mismatch
     * throws ClassCastException.
     */
    public ActionClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
