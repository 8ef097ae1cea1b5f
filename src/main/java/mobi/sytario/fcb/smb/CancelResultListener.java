package mobi.sytario.fcb.smb;

/**
 * Handed to CancelReasonSheet by FcbMainActivityV2. After a successful cancel the sheet reaches
 * the activity through it and refreshes the booking status.
 */
class CancelResultListener implements CancelReasonSheet.CancelListener {
    final FcbMainActivityV2 activity;

    CancelResultListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }
}
