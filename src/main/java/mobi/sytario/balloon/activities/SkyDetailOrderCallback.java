/*
 * Reacts to an HttpRequest outcome on behalf of SkyDetailOrderActivity, whose customView it shows
 * and hides. A success shows a toast and closes the activity. An error with code 0 shows a
 * try-again toast. Any other code shows the server's errordesc in a confirm dialog whose positive
 * button calls SkyDetailOrderActivity.cancelOrder again.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import app.config.HttpRequest;

import mobi.sytario.balloon.R;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

class SkyDetailOrderCallback implements HttpRequest.Callback {
    final SkyDetailOrderActivity activity;

    SkyDetailOrderCallback(SkyDetailOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        // The response body is never inspected, so every response passes validation.
        return true;
    }

    @Override
    public void onSuccess() {
        this.activity.customView.dismiss();
        Toast.makeText(this.activity, R.string.msg_cancel_booking_success, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.customView.show("");
    }

    @Override
    public void onError(int errornumber, String errordesc) {
        this.activity.customView.dismiss();
        // Only nonzero codes display errordesc; code 0 always gets the fixed try-again message and
        // no retry button.
        if (errornumber == 0) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.msg_try_again, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialogUtils.createConfirmDialog(this.activity, errordesc, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SkyDetailOrderActivity.cancelOrder(activity);
                }
            }, null).show();
        }
    }
}
