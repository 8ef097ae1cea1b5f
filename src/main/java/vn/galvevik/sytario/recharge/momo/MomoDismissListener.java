/*
 * Finishes the MomoActivity behind the given status callback when the failure dialog is dismissed,
 * without setting an OK result.
 */
package vn.galvevik.sytario.recharge.momo;

import mobi.sytario.core.ui.dialog.Dialog;

public final class MomoDismissListener implements Dialog.DismissListener {

    public final MomoStatusCallback owner;

    @Override
    public final void onDismiss() {
        owner.activity.finish();
    }

    public MomoDismissListener(MomoStatusCallback owner) {
        this.owner = owner;
    }
}
