/*
 * Ends the OTP request started from PhoneLoginActivity. On success it opens VerifyOTPActivity with
 * the phone number and dial code, using request code 2291, the code
 * PhoneLoginActivity.onActivityResult checks, and shows the Next button again. On failure it shows
 * and enables the button again and displays the message as a toast.
 */
package mobi.sytario.mama.otp;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.api.ApiCallback;
import app.config.ApiResponse;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

import retrofit2.Response;

class SendOtpCallback implements ApiCallback {
    final PhoneLoginActivity activity;
    final String phone;
    final String countryCode;
    SendOtpCallback(PhoneLoginActivity activity, String phone, String countryCode) {
        this.activity = activity;
        this.phone = phone;
        this.countryCode = countryCode;
    }

    @Override
    public void onSuccess(Response<ApiResponse> response) {
        Intent intent = new Intent(activity, VerifyOTPActivity.class);
        intent.putExtra("phone_number", phone);
        intent.putExtra("country_code", String.valueOf(countryCode));
        activity.startActivityForResult(intent, 2291);
        // The button is shown again but stays disabled; onResume enables it when the user comes
        // back to this screen.
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String message) {
        activity.nextButton.setEnabled(true);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.GONE);
        // For code 0, the generic error text is shown in place of the server's message.
        if (code == 0) {
            message = activity.getString(R.string.general_error);
        }
        Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(),message, Toast.LENGTH_SHORT).show();
    }
}
