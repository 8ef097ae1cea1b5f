package vn.galvevik.sytario.linkWallet.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Clears a shown server error as soon as the OTP is edited, as page 0 does for the phone number.
 */
class OtpTextWatcher implements TextWatcher {
    final Step2Fragment fragment;

    OtpTextWatcher(Step2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(this.fragment.textViewError.getText().toString())) {
            this.fragment.textViewError.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
