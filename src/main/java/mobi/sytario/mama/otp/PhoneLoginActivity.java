/*
 * First step of phone login: the user picks a country dial code and enters a number, and an OTP is
 * requested for it. The country defaults from the device locale and can be changed through
 * CountryCodeDialog, which calls selectCountry. A number of valid length starts sendOtp with a
 * SendOtpCallback, which opens VerifyOTPActivity with request code 2291. When that screen returns
 * RESULT_OK, its data is passed up as this activity's result and this screen closes.
 */
package mobi.sytario.mama.otp;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.api.SytarioApi;
import app.callbacks.CountryCodeCallback;
import app.model.CountryCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

public class PhoneLoginActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;

    private TextView countryCodeView;
    private EditText phoneInput;
    Button nextButton;
    View progressView;
    private CountryCodeDialog countryDialog;
    /**
     * The dial code digits without '+', e.g. "84"; this, not the ISO code, is sent with the OTP
     * request.
     */
    private String countryCode;
    private String[] countryCodes;

    public static void selectCountry(PhoneLoginActivity activity, CountryCode countryCode) {
        activity.showCountry(countryCode.getIsoCode(), countryCode.getDialCode());
    }

    private void showCountry(String isoCode, String dialCode) {
        countryCode = dialCode;
        String flag = CountryAdapter.toFlagEmoji(isoCode);
        // E.g. ISO "VN" with dial code "84" shows the flag followed by " +84"; with no drawable
        // flag, the text starts with a space.
        countryCodeView.setText(String.format("%s +%s", flag, dialCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification is passed on; any other result leaves the user on this
        // screen.
        if (requestCode == 2291 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void onClickNext(View view) {
        boolean isUnexpected = true;
        try {
            String phone = phoneInput.getText().toString();
            // Only the length is checked, from 6 to 15 characters: "12345" (5) is rejected, and
            // the characters themselves are not checked.
            if (phone != null) {
                int length = phone.length();
                if (length >= 6 && length <= 15) {
                    isUnexpected = false;
                }
            }
            if (!isUnexpected) {
                String code = countryCode;
                // The button is disabled and hidden while the request runs. SendOtpCallback shows
                // it again on success, and shows and enables it on error. onResume also enables
                // it.
                nextButton.setEnabled(false);
                nextButton.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                SytarioApi.getInstance().sendOtp(code, phone, new SendOtpCallback(this, phone, code));
                nextButton.setEnabled(false);
                return;
            }
        } catch (Exception e) {
        }
        // Reached for a length outside the range or for any exception thrown above.
        Toast.makeText(this, R.string.otp_error_invalid_phone_number, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Context context = FastMamaApplication.getInstance().getApplicationContext();
        countryCodes = context.getResources().getStringArray(R.array.country_codes);

        countryCodeView = findViewById(R.id.country_code);
        phoneInput = findViewById(R.id.phone_number);
        nextButton = findViewById(R.id.button_next);
        progressView = findViewById(R.id.progress);

        String country = Locale.getDefault().getCountry();
        // getCountryCodeForRegion returns 0 for a region it doesn't know, such as an empty locale
        // country, so the default shown would then be "+0".
        showCountry(country, String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(country)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        nextButton.setEnabled(true);
    }

    public void onClickSelectCountryCode(View view) {
        // The dialog is created once and reused, keeping its listener.
        if (countryDialog == null) {
            countryDialog = CountryCodeDialog.newInstance(countryCodes);
            countryDialog.setListener(new CountryCodeCallback(this, 4));
        }
        // Skips adding it again while it is still attached, so repeated taps don't add a second
        // copy.
        if (!countryDialog.isAdded()) {
            CountryCodeDialog dialog = countryDialog;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, "SelectCountryCodeDialog");
            transaction.commit();
        }
    }
}
