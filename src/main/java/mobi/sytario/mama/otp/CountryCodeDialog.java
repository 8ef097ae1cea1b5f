/*
 * A full-screen dialog that lists countries and sends the user's pick back to the phone login
 * screen. The country strings travel in the fragment arguments; onCreate reads them and hands them
 * to a CountryAdapter whose handler wraps this dialog. When a row is tapped, onCountrySelected
 * forwards the country to the PhoneLoginActivity held by the listener and then dismisses the
 * dialog.
 */
package mobi.sytario.mama.otp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CountryCodeCallback;
import uibase.BaseDialogFragment;
import app.handlers.CountryDialogHandler;
import app.model.CountryCode;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

public class CountryCodeDialog extends BaseDialogFragment {
    /**
     * Not kept in the arguments, so a dialog the system recreates has no listener, and a pick then
     * only dismisses it.
     */
    private CountryCodeListener listener;
    private String[] countryCodes;

    public static void onCountrySelected(CountryCodeDialog dialog, CountryCode countryCode) {
        CountryCodeListener listener = dialog.listener;
        // Without a listener the pick is discarded, but the dialog is still dismissed.
        if (listener != null) {
            // Requires the listener to be a CountryCodeCallback whose activity field is a
            // PhoneLoginActivity; otherwise a cast here throws.
            PhoneLoginActivity activity = (PhoneLoginActivity) ((CountryCodeCallback) listener).activity;
            PhoneLoginActivity.selectCountry(activity, countryCode);
        }
        dialog.dismiss();
    }

    public static CountryCodeDialog newInstance(String[] countryCodes) {
        CountryCodeDialog dialog = new CountryCodeDialog();
        // Kept in the arguments, so a dialog the system recreates still has its list.
        Bundle args = new Bundle();
        args.putStringArray("countryCodes", countryCodes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the dialog was made without arguments, so create it through
        // newInstance.
        countryCodes = requireArguments().getStringArray("countryCodes");
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_country_select, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_countries);
        DividerItemDecoration decoration = new DividerItemDecoration(
                FastMamaApplication.getInstance().getApplicationContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(
                FastMamaApplication.getInstance().getApplicationContext(), R.drawable.divider);
        // If the divider drawable can't be loaded, the list is shown without dividers.
        if (divider != null) {
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(new CountryAdapter(countryCodes, new CountryDialogHandler(this)));
        return view;
    }

    public void setListener(CountryCodeListener listener) {
        this.listener = listener;
    }

    public interface CountryCodeListener {
    }
}
