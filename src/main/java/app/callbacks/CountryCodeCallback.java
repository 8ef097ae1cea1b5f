package app.callbacks;

import android.app.Activity;

import mobi.sytario.mama.otp.CountryCodeDialog;

/**
 * Lets the country dialog hand the chosen country to the phone login screen. The kind is the
 * number the build gave this listener among the app's merged ones.
 */
public final class CountryCodeCallback implements CountryCodeDialog.CountryCodeListener {

    public final Activity activity;

    public CountryCodeCallback(Activity activity, int kind) {
        this.activity = activity;
    }
}
