/*
 * Handles the response to the dates request. validate parses the body into the booking's date
 * list. onSuccess then builds the date spinner's adapter from that stored list, so it relies on
 * validate having run first. onError hides the loading view, and onCancel clears the spinner and
 * shows the loading view.
 */
package mobi.sytario.balloon.fragments;

import android.view.View;

import com.google.gson.Gson;

import app.config.HttpRequest;

import java.util.List;

import ui.DateAdapter;

class DatesCallback implements HttpRequest.Callback {

    final SetupBookingFragment fragment;

    DatesCallback(SetupBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.pickDateLoading.setVisibility(View.GONE);
        // Setting this adapter lets the spinner report its first selection to DateSpinnerListener,
        // which starts the slot request.
        final DateAdapter adapter = new DateAdapter(fragment.getActivity(), fragment.booking.getListDate());
        fragment.mSpinnerDate.setAdapter(adapter);
    }

    @Override
    public void onError(int code, String content) {
        fragment.pickDateLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        fragment.mSpinnerDate.setAdapter(null);
        fragment.pickDateLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean validate(Object obj) {
        try {
            // Gson reads the body text as a JSON array of strings. Any failure, including a null
            // obj, returns false and leaves the booking's earlier dates in place.
            final List<String> listDateString = new Gson().fromJson(obj.toString(), new com.google.gson.reflect.TypeToken<List<String>>(){}.getType());
            fragment.booking.setListDate(listDateString);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
