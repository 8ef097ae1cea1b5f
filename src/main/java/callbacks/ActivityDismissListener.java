package callbacks;

import androidx.fragment.app.FragmentActivity;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Closes the activity once its dialog is dismissed. The kind is the number the build gave this
 * listener among the app's merged ones; 5 is the one used.
 */
public final class ActivityDismissListener implements Dialog.DismissListener {

    public final FragmentActivity activity;

    public ActivityDismissListener(FragmentActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
