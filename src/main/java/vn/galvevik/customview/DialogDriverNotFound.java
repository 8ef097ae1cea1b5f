/*
 * Driver-not-found dialog that offers retry or close and reports to a callback given through
 * newInstance. The overridden dismiss tells the callback after closing. Both buttons and the
 * background tap close through it, so they all reach onDismiss, and retry then also calls onRetry.
 */
package vn.galvevik.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uibase.BaseDialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.galvevik.sytario.R;

public class DialogDriverNotFound extends BaseDialogFragment {
    DriverNotFoundCallback listener;

    public static DialogDriverNotFound newInstance(DriverNotFoundCallback callback) {
        DialogDriverNotFound dialog = new DialogDriverNotFound();
        dialog.listener = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_driver_not_found, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener must have been supplied through newInstance; with a null callback this line
        // throws after the dialog has already closed.
        listener.onDismiss();
    }

    @OnClick
    public void onClickAgain(View v) {
        try {
            // Order: onDismiss fires before onRetry. Exceptions from either call, including one
            // from a null callback, are swallowed here.
            dismiss();
            listener.onRetry();
        } catch (Exception ignored) {
        }
    }

    @OnClick
    public void onClickBackground(View v) {
        try {
            dismiss();
        } catch (Exception ignored) {

        }
    }

    public interface DriverNotFoundCallback {
        void onRetry();

        void onDismiss();
    }
}
