/*
 * Handles the result of applying a referral code in EnterReferCodeActivity. Success and error
 * re-enable the apply button, and cancel disables it. On success it shows the applied code, marks
 * the activity as applied, clears the referral flag in the saved user profile, sets RESULT_OK and
 * shows a confirmation dialog.
 */
package mobi.sytario.mama.refer;

import app.config.HttpRequest;

import android.app.Activity;
import android.widget.Toast;

import app.launcher.DialogDismissListener;

import app.session.UserProfile;

import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;

class ReferApplyCallback implements HttpRequest.Callback {

    final EnterReferCodeActivity activity;
    final String referCode;

    ReferApplyCallback(EnterReferCodeActivity activity, String referCode) {
        this.activity = activity;
        this.referCode = referCode;
    }

    @Override
    public void onSuccess() {
        activity.mApplyButton.setEnabled(true);
        activity.mAppliedTextView.setText(referCode);
        final EnterReferCodeActivity activity = this.activity;
        Dialog dialog = Dialog.withTitleAndMessage(activity.getString(R.string.app_name),
                activity.getString(R.string.refer_apply_success));
        dialog.setPositiveButton(activity.getString(R.string.ok),
                new DialogDismissListener(dialog));
        // Any dismissal of the dialog, by the OK button or otherwise, finishes the activity.
        // setResult below runs in this same call, so the result is already set before the dialog
        // can be dismissed.
        dialog.setOnDismissListener(activity::finish);
        dialog.showDialog(activity.getSupportFragmentManager());
        activity.setAppliedState(true);
        // Turning off showReferral and saving the profile records that the referral step is done.
        UserProfile.getCurrent().setShowReferral(false);
        UserProfile.getCurrent().save();
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onError(int code, String message) {
        activity.mApplyButton.setEnabled(true);
        // A code of zero shows refer_no_dict, and any other code shows the generic
        // refer_apply_failed message.
        if (code != 0) {
            Toast.makeText(activity, R.string.refer_apply_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.refer_no_dict, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean validate(Object data) {
        // Any response data is accepted.
        return true;
    }

    @Override
    public void onCancel() {
        activity.mApplyButton.setEnabled(false);
    }


}
