/*
 * Handles the result of a logout request for the drawer activity. On success it closes the
 * activity's loading dialog and logs the user out of the whole app. On error it shows a
 * connection-error dialog whose listener sends the request again.
 */
package mobi.sytario.core;

import app.config.HttpRequest;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;

class LogoutCallback implements HttpRequest.Callback {
    final DrawerActivity activity;

    LogoutCallback(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loadingDialog.dismiss();
        FastMamaApplication.getInstance().logout();
    }

    @Override
    public void onError(int errorCode, String desc) {
        activity.loadingDialog.dismiss();
        AlertDialogUtils.showTextDialog(activity, activity.getString(R.string.err_cannot_connect), true, new LogoutClickListener(this));
    }

    @Override
    public void onCancel() {
        activity.loadingDialog.show("");
    }

    @Override
    public boolean validate(Object obj) {
        // Accepts every response, so any reply the request reports as successful reaches
        // onSuccess.
        return true;
    }
}
