/*
 * Ends a resend-code request made from the verification screen. Both outcomes clear the busy flag.
 * Success shows a short "code sent" toast, and failure goes through VerifyOTPActivity.showError.
 */
package mobi.sytario.mama.otp;

import android.widget.Toast;

import app.api.ApiCallback;
import app.config.ApiResponse;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

import retrofit2.Response;

class ResendOtpCallback implements ApiCallback {
    /**
     * The callback reads and changes the activity's viewModel directly.
     */
    final VerifyOTPActivity activity;

    ResendOtpCallback(VerifyOTPActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Response<ApiResponse> response) {
        activity.viewModel.getBusy().set(false);
        Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(),
                R.string.otp_message_code_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        activity.viewModel.getBusy().set(false);
        VerifyOTPActivity.showError(activity, code,message);

    }
}
