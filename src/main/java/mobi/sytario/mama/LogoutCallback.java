/*
 * HttpRequest callback for the logout call from SettingFragment. Success dismisses the fragment's
 * loadingDialog and logs out via FastMamaApplication. An error dismisses it and shows a
 * cannot-connect dialog whose LogoutClickListener resends the request. Cancel shows loadingDialog,
 * and validate accepts every object.
 */
package mobi.sytario.mama;

import app.config.HttpRequest;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

class LogoutCallback implements HttpRequest.Callback {
    final SettingFragment fragment;
    LogoutCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSuccess() {
        this.fragment.loadingDialog.dismiss();
        FastMamaApplication.getInstance().logout();
    }

    @Override
    public void onError(int i, String str) {
        this.fragment.loadingDialog.dismiss();
        AlertDialogUtils.showTextDialog( this.fragment.getActivity(), this.fragment.getString( R.string.err_cannot_connect), true, new LogoutClickListener(this));
    }
    @Override
    public void onCancel() {
        this.fragment.loadingDialog.show( "");
    }
    @Override
    public boolean validate(Object obj) {
        return true;
    }

}
