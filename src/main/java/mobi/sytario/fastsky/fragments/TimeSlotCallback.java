/*
 * Handles the reply to the time-slot request for a date. validate parses the JSON into time slots
 * and stores them as the full list. onSuccess filters that list by the selected seat count, shows
 * the result in the trip spinner, and switches the no-flight view and the availability listener
 * according to whether any slot remains.
 */
package mobi.sytario.fastsky.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.HttpRequest;

import ui.TimeSlotAdapter;

import java.util.List;

import mobi.sytario.fastsky.objects.FastSkyTimeSlot;

class TimeSlotCallback implements HttpRequest.Callback
{
    final SetupBookingFragment fragment;

    TimeSlotCallback(SetupBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(Object response)
    {
        try
        {
            // A parse failure, or a null response, returns false and leaves the previously stored
            // slots untouched.
            List<FastSkyTimeSlot> timeSlots = new Gson().fromJson(response.toString(), new TypeToken<List<FastSkyTimeSlot>>()
            {
            }.getType());
            fragment.setupData.setAllTimeSlotsData(timeSlots);
            return true;
        } catch (Exception e)
        {
        }
        return false;
    }

    @Override
    public void onSuccess()
    {
        SetupBookingFragment.filterAvailableTimeSlots(fragment);
        fragment.mSpinnerTrip.setAdapter(new TimeSlotAdapter(fragment.getActivity(), fragment.setupData.getListAllowTimeSlot()));

        // An empty filtered list, whether from no slots or no flight with enough seats, shows the
        // no-flight view and reports false.
        if (fragment.setupData.getListAllowTimeSlot()
                .isEmpty())
        {
            fragment.mNoFlightView.setVisibility(View.VISIBLE);

            if (fragment.visibilityListener != null)
            {
                fragment.visibilityListener.onFlightAvailabilityChanged(false);
            }
        }
        else
        {
            fragment.mNoFlightView.setVisibility(View.GONE);


            if (fragment.visibilityListener != null)
            {
                fragment.visibilityListener.onFlightAvailabilityChanged(true);
            }
        }

        // The loading indicator is hidden on success whether or not any slot remains.
        fragment.pickTimeLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError(int i, String s)
    {
        fragment.pickTimeLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCancel()
    {
        // The adapter is cleared and the loading indicator shown, so no stale slots stay on
        // screen.
        fragment.mSpinnerTrip.setAdapter(null);
        fragment.pickTimeLoading.setVisibility(View.VISIBLE);
    }
}
