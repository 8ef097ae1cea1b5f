/*
 * Ends a code check. Success stops the resend timer and returns the response's authorizationCode
 * as the activity result, which PhoneLoginActivity then passes on. Failure clears the busy flag
 * and shows the error.
 */
package mobi.sytario.mama.otp;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.config.ApiResponse;

import retrofit2.Response;

class VerifyOtpCallback implements ApiCallback {
    final VerifyOTPActivity activity;
    VerifyOtpCallback(VerifyOTPActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Response<ApiResponse> response) {
        activity.viewModel.getBusy().set(false);
        if (activity.resendTimer != null) {
            activity.resendTimer.cancel();
            activity.resendTimer = null;
        }
        Intent data = new Intent();
        data.putExtra("mobi.sytario.mama.otp.AUTHORIZATION_CODE",
                response.body().getData().getAsJsonObject().get("authorizationCode").getAsString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
    @Override
    public void onError(int code, String message) {
        activity.viewModel.getBusy().set(false);
        VerifyOTPActivity.showError(activity, code, message);
    }
}
