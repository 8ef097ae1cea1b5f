/*
 * Reports the purchase request's progress on ConfirmPayActivity: the loading dialog shows on start
 * and closes on success or error.
 */
package mobi.sytario.mama.memberpack;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

import app.config.HttpRequest;

import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;

class PaymentCallback implements HttpRequest.Callback {
    private final ConfirmPayActivity activity;

    PaymentCallback(ConfirmPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        // Accepts any response data without parsing it.
        return true;
    }

    @Override
    public void onSuccess() {
        activity.loadingDialog.dismiss();

        // RESULT_OK is set before PayDoneDialog is shown. That dialog finishes this activity when
        // dismissed, and DetailPackActivity then closes on request code 3008.
        this.activity.setResult(Activity.RESULT_OK);
        PayDoneDialog windowFragment = new PayDoneDialog();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(windowFragment, "PayDoneDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        activity.loadingDialog.dismiss();

        Dialog.withTitleAndMessage(
                activity.getString(R.string.sytario_shop_point_card_dialog_transfer_to_another_user_title),
                (errorCode == 0 || errorDesc == null) ? activity.getString(R.string.sytario_shop_point_convert_error_message): errorDesc
        ).showDialog(activity.getSupportFragmentManager());
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show("");
    }
}
