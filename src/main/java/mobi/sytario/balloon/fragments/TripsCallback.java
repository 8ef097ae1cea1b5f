/*
 * Handles the response to the time-slot request. validate parses the body into the booking's full
 * time-slot list. onSuccess filters that list by guest count, rebuilds the trip spinner and
 * reports availability, so it relies on validate having run first.
 */
package mobi.sytario.balloon.fragments;

import android.view.View;

import com.google.gson.Gson;

import app.config.HttpRequest;

import java.util.List;

import mobi.sytario.balloon.objects.TimeSlot;

import adapters.TripSpinnerAdapter;

class TripsCallback implements HttpRequest.Callback {

    final SetupBookingFragment fragment;

    TripsCallback(SetupBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Filtering comes before the adapter is built, so the spinner lists only the slots that
        // fit the guest count.
        SetupBookingFragment.updateTripAvailability(fragment);

        // Then check for allow times
        fragment.mSpinnerTrip.setAdapter(new TripSpinnerAdapter(fragment.getActivity(), fragment.booking.getListAllowTimeSlot()));
        // An empty filtered list shows the no-flight view and reports false. Otherwise the view is
        // hidden and true is reported.
        if (fragment.booking.getListAllowTimeSlot().isEmpty()) {
            // No seats! show some text message here
            fragment.mNoFlightView.setVisibility(View.VISIBLE);
            if (fragment.listener != null) {
                fragment.listener.onAvailabilityChanged(false);
            }
        } else {
            fragment.mNoFlightView.setVisibility(View.GONE);
            if (fragment.listener != null) {
                fragment.listener.onAvailabilityChanged(true);
            }
        }
        fragment.pickTimeLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String content) {
        // Only the loading view changes; the booking keeps its earlier time slots.
        fragment.pickTimeLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        // Clears the trip spinner and shows the loading view until a later result arrives.
        fragment.mSpinnerTrip.setAdapter(null);
        fragment.pickTimeLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean validate(Object obj) {
        try {
            // Gson reads the body as a JSON array of TimeSlot. Any failure returns false and
            // leaves the stored slots unchanged.
            final List<TimeSlot> listTimeSlotReturn = new Gson().fromJson(obj.toString(), new com.google.gson.reflect.TypeToken<List<TimeSlot>>(){}.getType());
            fragment.booking.setAllTimeSlotsData(listTimeSlotReturn);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
