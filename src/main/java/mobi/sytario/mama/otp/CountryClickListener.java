/*
 * Handles a tap on a country row. It follows the holder's adapter to its selection handler and
 * casts that handler to CountryDialogHandler. It then passes the handler's dialog and the row's
 * country to CountryCodeDialog.onCountrySelected.
 */
package mobi.sytario.mama.otp;

import app.handlers.CountryDialogHandler;
import app.model.CountryCode;

import android.view.View;

public final class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter.CountryViewHolder holder;
    public final CountryCode country;

    @Override
    public final void onClick(View view) {
        CountryAdapter.CountryViewHolder viewHolder = holder;
        CountryCode selectedCountry = country;
        CountryAdapter adapter = viewHolder.adapter;
        CountryAdapter.CountrySelectionHandler listener = adapter.listener;
        // The cast succeeds only when the adapter was built with a CountryDialogHandler, as
        // CountryCodeDialog builds it.
        CountryCodeDialog.onCountrySelected(((CountryDialogHandler) listener).dialog,
                selectedCountry);
    }

    public CountryClickListener(CountryAdapter.CountryViewHolder holder, CountryCode country) {
        this.holder = holder;
        this.country = country;
    }
}
