/*
 * Reports the outcome of the package purchase started by PackageSelectFragment. It turns the
 * sheet's loading flag on at start and off on either outcome. On error it shows a dialog with the
 * server's message; on success it dismisses the sheet.
 */
package mobi.sytario.fcb.rent;

import android.widget.Toast;

import mobi.sytario.core.ui.dialog.Dialog;

class RentErrorCallback extends app.config.ApiRequestListener {

    final PackageSelectFragment fragment;

    RentErrorCallback(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        fragment.viewModel.getLoading().set(false);
        // A null message falls back to a fixed string resource.
        String message = errorMessage == null ? fragment.getString(2131952139) : errorMessage;
        Dialog.withMessage(message).showDialog(fragment.getParentFragmentManager());
    }

    @Override
    public void onStart() {
        fragment.viewModel.getLoading().set(true);
    }

    @Override
    public void onSuccess() {
        // Stops loading, dismisses, notifies the dismiss listener if one is set, and then shows a
        // toast.
        fragment.viewModel.getLoading().set(false);
        fragment.dismiss();
        if (fragment.dismissListener != null) {
            fragment.dismissListener.onPackagePurchased();
        }
        Toast.makeText(fragment.getContext(), 2097741850, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleResponse(int status, com.google.gson.JsonElement responseJson) {
        // Every reply is accepted without reading its body.
        return true;
    }
}
