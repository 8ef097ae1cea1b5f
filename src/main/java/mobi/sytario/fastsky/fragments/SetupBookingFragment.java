/*
 * Builds a booking setup from a package in three steps: pick a date, pick a time slot, pick a seat
 * count. All choices are kept in one SetupBookingData. loadDatesForPackage starts the flow by
 * attaching the spinner listeners, configuring the seat selector and requesting dates. Picking a
 * date requests that date's time slots. Changing the seat count re-filters the slots already
 * loaded without another request. restoreState rebuilds the screen from saved data. toBundle and
 * getBookingData export the data with the current seat count. The view fields must already be
 * bound, by onCreateView, before any of these run.
 */
package mobi.sytario.fastsky.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.FastSkyTimeSlot;
import mobi.sytario.fastsky.objects.Flight;
import mobi.sytario.fastsky.objects.SetupBookingData;
import mobi.sytario.fastsky.ui.NumberSelectView;

import app.config.HttpRequest;

import org.json.JSONObject;

import ui.DateAdapter;
import ui.TimeSlotAdapter;

import vn.galvevik.sytario.ToolBarHelper;

public class SetupBookingFragment extends Fragment
{

    @BindView(R.id.no_flight_view)
    View mNoFlightView;

    @BindView(R.id.spnTrip)
    Spinner mSpinnerTrip;

    @BindView(R.id.seat_select_view)
    NumberSelectView mNumberSelectView;

    @BindView(R.id.spnDate)
    Spinner mSpinnerDate;

    @BindView(R.id.pickDateLoading)
    View pickDateLoading;

    @BindView(R.id.pickTimeLoading)
    View pickTimeLoading;

    /**
     * Shared state written by the date and time-slot callbacks and listeners. It is replaced
     * wholesale by restoreState.
     */
    SetupBookingData setupData;

    // Set while restoring state so the first date selection does not reload the time slots
    boolean restoring = false;
    /**
     * Sent as the "type" field in both the date request and the time-slot request.
     */
    private String bookingType;
    /**
     * Optional. The time-slot callback checks it for null before telling it whether any flight
     * remains.
     */
    FlightAvailabilityListener visibilityListener;

    // Keeps only the time slots that have a flight with enough remaining seats for the selected count
    static void filterAvailableTimeSlots(SetupBookingFragment fragment)
    {
        try
        {
            List<FastSkyTimeSlot> listAllowTimeSlot = fragment.setupData.getListAllowTimeSlot();
            List<FastSkyTimeSlot> allTimeSlotsData = fragment.setupData.getAllTimeSlotsData();
            // The allowed list is cleared in place, so anything holding a reference to this list
            // sees the new contents.
            listAllowTimeSlot.clear();
            for (int i = 0; i < allTimeSlotsData.size(); i++)
            {
                // Each slot's flights are checked in order, and the first one with enough
                // remaining seats wins. For example, with 3 seats wanted and flights with 2, 5 and
                // 4 remaining, the flight with 5 is chosen. With flights of 1 and 2 remaining,
                // none is chosen.
                Flight selectedFlight = null;
                for (int jFlight = 0; jFlight < allTimeSlotsData.get(i)
                        .getFlights()
                        .size(); jFlight++)
                {
                    if (allTimeSlotsData.get(i)
                            .getFlights()
                            .get(jFlight)
                            .getRemainingSlots() >= fragment.mNumberSelectView.getValue())
                    {
                        selectedFlight = allTimeSlotsData.get(i)
                                .getFlights()
                                .get(jFlight);
                        break;
                    }
                }
                // The chosen flight, which may be null, is written back onto every slot, so a slot
                // that fitted an earlier seat count loses its flight when the count rises.
                allTimeSlotsData.get(i)
                        .setSelectedFlight(selectedFlight);
                if (allTimeSlotsData.get(i)
                        .getSelectedFlight() != null)
                {
                    listAllowTimeSlot.add(allTimeSlotsData.get(i));
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Posts the package id, the given date and the booking type. The reply is handled by
     * TimeSlotCallback, which stores, filters and shows the slots.
     */
    static void loadTimeSlotsForDate(SetupBookingFragment fragment, String date)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageId", fragment.setupData.getFastSkyPackage()
                    .getId());
            jsonObject.put("date", date);
            jsonObject.put("type", fragment.bookingType);
            HttpRequest httpRequest = new HttpRequest("cfsk.sts.get-by-package-id-and-date", jsonObject, new TimeSlotCallback(
                    fragment));
            httpRequest
                    .execute();
        } catch (Exception e)
        {
        }
    }

    private void configureSeatSelector(FastSkyPackage fastSkyPackage, String bookingType)
    {
        // The capacity is narrowed to int to serve as the selector's upper bound.
        mNumberSelectView.setMaxValue((int) fastSkyPackage.getCapacity());
        // For "NOW" the seat count is fixed at the package's full capacity and cannot be edited.
        // For every other type it is editable up to capacity.
        if (bookingType.equals("NOW"))
        {
            mNumberSelectView.setEnabled(false);
            mNumberSelectView.setValue((int) fastSkyPackage.getCapacity());
        }
        else
        {
            mNumberSelectView.setEnabled(true);
        }
        // Changing the count re-filters the time slots already fetched and rebuilds the trip
        // spinner. It makes no network call.
        mNumberSelectView.setListener(() -> {
            filterAvailableTimeSlots(SetupBookingFragment.this);
            mSpinnerTrip.setAdapter(new TimeSlotAdapter(getActivity(), setupData.getListAllowTimeSlot()));
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_setup_booking, container, false);
        // A fresh data object is created on every view creation, so earlier choices survive only
        // through restoreState.
        setupData = new SetupBookingData();
        ButterKnife.bind(this, rootView);
        new ToolBarHelper((BaseActivity) getActivity(), rootView.findViewById(mobi.sytario.mama.R.id.toolbar));
        return rootView;
    }

    public Bundle toBundle()
    {
        // The selector's current value is copied in first, so the serialized data carries the seat
        // count on screen.
        setupData.setSlot(mNumberSelectView.getValue());
        Bundle b = new Bundle();
        b.putString("data", new Gson().toJson(setupData));
        return b;
    }

    public SetupBookingData getBookingData()
    {
        setupData.setSlot(mNumberSelectView.getValue());
        return setupData;
    }

    /**
     * Listeners and the seat selector are set up before the date request is sent, so a reply that
     * fills the date spinner triggers a time-slot load.
     */
    public void loadDatesForPackage(FastSkyPackage fastSkyPackage, String bookingType)
    {
        this.bookingType = bookingType;
        setupData.setFastSkyPackage(fastSkyPackage);
        mSpinnerDate.setOnItemSelectedListener(new DateSelectedListener(this));
        mSpinnerTrip.setOnItemSelectedListener(new TimeSlotSelectedListener(this));
        configureSeatSelector(fastSkyPackage, bookingType);
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageId", setupData.getFastSkyPackage()
                    .getId());
            jsonObject.put("type", this.bookingType);
            HttpRequest httpRequest = new HttpRequest("cfsk.sts.get-dates-by-package-id", jsonObject, new DateListCallback(this));
            httpRequest.execute();
        } catch (Exception e)
        {
        }
    }

    public void restoreState(SetupBookingData setupData, String bookingType)
    {
        this.bookingType = bookingType;
        // The flag is raised before the date adapter and selection are set, so the selection event
        // they cause is skipped by DateSelectedListener.
        restoring = true;
        this.setupData = setupData;
        mNumberSelectView.setValue(setupData.getSlot());
        mSpinnerDate.setOnItemSelectedListener(new DateSelectedListener(this));
        mSpinnerDate.setAdapter(new DateAdapter(getActivity(), this.setupData.getListDate()));
        mSpinnerTrip.setAdapter(new TimeSlotAdapter(getActivity(), this.setupData.getListAllowTimeSlot()));
        // Stored row ids are cast back to int positions to reselect the saved date and time slot.
        mSpinnerDate.setSelection((int) this.setupData.getSelectedDateItem());
        mSpinnerTrip.setSelection((int) this.setupData.getSelectedTimeSlotItem());
        mSpinnerTrip.setOnItemSelectedListener(new TimeSlotSelectedListener(this));
        configureSeatSelector(this.setupData.getFastSkyPackage(), bookingType);
    }

    public void setVisibilityListener(FlightAvailabilityListener visibilityListener)
    {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Told by TimeSlotCallback whether at least one time slot has a flight with enough seats.
     */
    public interface FlightAvailabilityListener
    {
        void onFlightAvailabilityChanged(boolean flightAvailable);
    }

}
