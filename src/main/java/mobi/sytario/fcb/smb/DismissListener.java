/*
 * When the dialog closes, clears the activity's activeDialog reference, then refreshes the booking
 * status.
 */
package mobi.sytario.fcb.smb;

import mobi.sytario.core.ui.dialog.Dialog;

class DismissListener implements Dialog.DismissListener {
    final FcbMainActivityV2 activity;

    DismissListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.activeDialog = null;
        this.activity.refreshBookingStatus();
    }
}
