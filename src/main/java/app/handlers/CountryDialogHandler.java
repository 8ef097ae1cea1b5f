package app.handlers;

import mobi.sytario.mama.otp.CountryAdapter;
import mobi.sytario.mama.otp.CountryCodeDialog;

/**
 * Lets the country list report the tapped row to its dialog.
 */
public final class CountryDialogHandler implements CountryAdapter.CountrySelectionHandler {

    public final CountryCodeDialog dialog;

    public CountryDialogHandler(CountryCodeDialog dialog) {
        this.dialog = dialog;
    }
}
