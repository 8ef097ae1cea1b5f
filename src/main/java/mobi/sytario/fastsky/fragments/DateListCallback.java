/*
 * Handles the reply to the request for a package's available dates. validate parses the response
 * as a JSON array of date strings and stores it on the fragment's setupData. onSuccess hides the
 * date loading indicator and fills the date spinner from that stored list.
 */
package mobi.sytario.fastsky.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.HttpRequest;

import ui.DateAdapter;

import java.util.List;

class DateListCallback implements HttpRequest.Callback
{
    final SetupBookingFragment fragment;

    DateListCallback(SetupBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(Object response)
    {
        try
        {
            // Any parse failure falls through to return false, and so does a null response,
            // because toString throws. When that happens the stored date list is left as it was.
            List<String> dates = new Gson().fromJson(response.toString(), new TypeToken<List<String>>()
            {
            }.getType());
            fragment.setupData.setListDate(dates);
            return true;
        } catch (Exception e)
        {
        }
        return false;
    }

    @Override
    public void onSuccess()
    {
        fragment.pickDateLoading.setVisibility(View.GONE);
        fragment.mSpinnerDate.setAdapter(new DateAdapter(fragment.getActivity(), fragment.setupData.getListDate()));
    }

    @Override
    public void onError(int i, String s)
    {
        fragment.pickDateLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCancel()
    {
        // The adapter is cleared and the loading indicator shown, so the spinner holds no stale
        // dates.
        fragment.mSpinnerDate.setAdapter(null);
        fragment.pickDateLoading.setVisibility(View.VISIBLE);
    }
}
