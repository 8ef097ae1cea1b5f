/*
 * Second step of phone login: the user types a six-digit code into six single-character fields,
 * and the code is checked with the backend once all six are filled. Each field's DigitWatcher
 * records its character in digits, moves focus forward or back, then calls verifyIfComplete, which
 * sends verifyOtp when six characters are present. A countdown that starts at 31 seconds is shown
 * through OtpViewModel; onCreate starts it and resendCode restarts it. VerifyOtpCallback returns
 * the authorization code as the result.
 */
package mobi.sytario.mama.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import app.api.SytarioApi;
import app.binding.ActivityOtpBinding;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;

import vn.galvevik.sytario.ToolBarHelper;

public class VerifyOTPActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    // One slot per OTP input field; '\0' marks an empty field
    private char[] digits = new char[6];
    private String countryCode;
    private String phoneNumber;
    private ActivityOtpBinding binding;
    OtpViewModel viewModel;
    CountDownTimer resendTimer;

    static void verifyIfComplete(VerifyOTPActivity activity) {
        // Removes the empty '\0' slots, e.g. {'1','2','\0','4','5','6'} gives "12456" (5
        // characters), so no request is sent.
        String verificationCode = String.valueOf(activity.digits)
                .replaceAll(String.valueOf('\0'), "")
                .trim();
        // This runs after every edit, so each change that leaves all six fields filled sends
        // another request.
        if (verificationCode.length() == 6) {
            try {
                // A failure to start the request is ignored, so nothing is shown for it.
                SytarioApi.getInstance().verifyOtp(
                        activity.countryCode, activity.phoneNumber,
                        verificationCode, new VerifyOtpCallback(activity));
            } catch (Exception ignored) {

            }
        } else if (verificationCode.length() == 0) {
            // When every field is empty, focus goes back to the first one.
            activity.binding.oneDigit.requestFocus();
        }
    }

    static void showError(VerifyOTPActivity activity, int code, String message) {
        // Codes 2002 and 2003 get their own texts, and code 0 or a null message uses the generic
        // error. Any other code shows the server's message unchanged.
        if (code == 2002) {
            message = activity.getString(R.string.otp_error_not_registered);
        } else if (code == 2003) {
            message = activity.getString(R.string.otp_error_invalid_otp);
        } else if (code == 0 || message == null) {
            message = activity.getString(R.string.general_error);
        }
        Dialog.withMessage(message).showDialog(activity.getSupportFragmentManager());
    }

    static void resendCode(VerifyOTPActivity activity) {
        // The old timer must be cancelled and cleared first, because startCountdown does nothing
        // while a timer exists.
        if (activity.resendTimer != null) {
            activity.resendTimer.cancel();
            activity.resendTimer = null;
        }
        // Resets the countdown to 31 seconds, which startCountdown turns into the timer's length.
        activity.viewModel.getCountdown().set(31);
        activity.startCountdown();
        activity.viewModel.getBusy().set(true);
        SytarioApi.getInstance().sendOtp(
                activity.countryCode, activity.phoneNumber,
                new ResendOtpCallback(activity)
        );
    }

    private void startCountdown() {
        // This guard keeps a single running timer; callers must set resendTimer to null before
        // they can restart it.
        if (resendTimer == null) {
            // E.g. a countdown of 31 gives a 31000 ms timer that ticks every 1000 ms.
            int millis = viewModel.getCountdown().get() * 1000;
            resendTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies before the division and the result is truncated, e.g. 29999
                    // ms shows 29.
                    viewModel.getCountdown().set((int) millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    viewModel.getCountdown().set(0);
                }
            };
            resendTimer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new OtpViewModel();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_otp);
        binding.setPresenter(viewModel);
        // Each watcher's index is the slot in digits it writes, and it also decides which
        // neighbouring field gets focus.
        binding.setDigit1Watcher(new DigitWatcher(0));
        binding.setDigit2Watcher(new DigitWatcher(1));
        binding.setDigit3Watcher(new DigitWatcher(2));
        binding.setDigit4Watcher(new DigitWatcher(3));
        binding.setDigit5Watcher(new DigitWatcher(4));
        binding.setDigit6Watcher(new DigitWatcher(5));
        binding.setLifecycleOwner(this);
        // These extras come from SendOtpCallback. The dial code arrives without '+', which the
        // message adds, e.g. "+84 912345678".
        phoneNumber = getIntent().getStringExtra("phone_number");
        String code = getIntent().getStringExtra("country_code");
        countryCode = code;
        binding.setMessage(String.format("+%s %s", code, phoneNumber));
        startCountdown();
        String title = getString(R.string.otp_message_return);
        new ToolBarHelper(this);
        getSupportActionBar().setTitle(title);
    }

    public class DigitWatcher implements TextWatcher {
        private int index;

        public DigitWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String e = editable.toString();
            // An empty field clears its slot and moves focus one field back; the first field has
            // no field before it.
            if (TextUtils.isEmpty(e)) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        binding.oneDigit.requestFocus();
                        break;
                    case 2:
                        binding.et2DigitEdt.requestFocus();
                        break;
                    case 3:
                        binding.et3DigitEdt.requestFocus();
                        break;
                    case 4:
                        binding.et4DigitEdt.requestFocus();
                        break;
                    case 5:
                        binding.et5DigitEdt.requestFocus();
                        break;
                }
                digits[index] = '\0';
            } else {
                // Only the first character is kept, e.g. pasting "123" stores '1'. Focus then
                // moves one field forward; the last field has no field after it.
                digits[index] = e.charAt(0);
                switch (index) {
                    case 0:
                        binding.et2DigitEdt.requestFocus();
                        break;
                    case 1:
                        binding.et3DigitEdt.requestFocus();
                        break;
                    case 2:
                        binding.et4DigitEdt.requestFocus();
                        break;
                    case 3:
                        binding.et5DigitEdt.requestFocus();
                        break;
                    case 4:
                        binding.et6DigitEdt.requestFocus();
                        break;
                    case 5:
                        break;
                }
            }
            // Runs after both clearing and entering a digit, so a deletion can also trigger the
            // all-empty focus reset.
            verifyIfComplete(VerifyOTPActivity.this);
        }
    }

    public class OtpViewModel {
        private final ObservableBoolean busy = new ObservableBoolean();
        /**
         * Starts at 31, the length of the first countdown, which onCreate starts.
         */
        private final ObservableInt countdown = new ObservableInt(31);

        public ObservableInt getCountdown() {
            return countdown;
        }

        public ObservableBoolean getBusy() {
            return busy;
        }

        public void onBackClick() {
            onBackPressed();
        }
        public void onResendClick() {
            // Each tap restarts the countdown and sends a new OTP; nothing in this method blocks
            // taps while the countdown is still running.
            resendCode(VerifyOTPActivity.this);
        }
    }
    /**
     * Clears the field only when condition is true; setText(null) leaves the field empty.
     */
    public static void clearTextIf(EditText edit, boolean condition) {
        if (condition) {
            edit.setText(null);
        }
    }
}
