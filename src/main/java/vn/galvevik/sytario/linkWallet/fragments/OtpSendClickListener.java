/*
 * Clears the previous error, then starts the OTP request through IssueLoader with the fragment's
 * current mobile number. Any exception from creating or starting the loader is swallowed.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.view.View;

import api.IssueLoader;

class OtpSendClickListener implements View.OnClickListener {
    final Step2Fragment fragment;

    OtpSendClickListener(Step2Fragment step2Fragment) {
        this.fragment = step2Fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.textViewError.setText("");
        Step2Fragment step2Fragment = this.fragment;
        String mobile = step2Fragment.mobile;
        try {
            new IssueLoader(new AccountLinkCallback(step2Fragment, mobile)).load();
        } catch (Exception ignored) {
        }
    }
}
