package mobi.sytario.mama.home;

import android.content.DialogInterface;

/** Tells the update checker that its dialog was dismissed. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppUpdateChecker owner;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal of the dialog, by button or otherwise, is reported as a skipped update.
        owner.onError();
    }

    public DialogDismissListener(AppUpdateChecker owner) {
        this.owner = owner;
    }
}
