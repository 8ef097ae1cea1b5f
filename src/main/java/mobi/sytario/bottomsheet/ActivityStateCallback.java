/*
 * Relays a cancellation from the cancel-reason sheet to the owner's activity, which then fetches
 * the current status again.
 */
package mobi.sytario.bottomsheet;

import vn.galvevik.customview.CancelReasonSheet;

class ActivityStateCallback implements CancelReasonSheet.CancelListener {
    final FcbMainActivity.ClickHandler owner;

    ActivityStateCallback(FcbMainActivity.ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelled() {
        owner.activity.fetchCurrentStatus();
    }
}
