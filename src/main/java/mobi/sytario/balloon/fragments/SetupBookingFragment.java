/*
 * Collects a booking's guest count, date and time slot. initialize stores the tour and type,
 * attaches the spinner listeners and requests the dates. DatesCallback fills the date spinner, and
 * a date selection then calls loadSlotsForDate. TripsCallback stores the returned slots, filters
 * them with updateTripAvailability and fills the trip spinner, and changing the guest count reruns
 * the filter. All state lives in booking, which saveToBundle serialises and restore puts back
 * without any requests. onCreateView must run first because it creates booking and binds the
 * views.
 */
package mobi.sytario.balloon.fragments;

import com.google.gson.Gson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import app.config.HttpRequest;

import vn.galvevik.sytario.ToolBarHelper;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.BookingSelection;
import mobi.sytario.balloon.objects.Flight2;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.objects.TimeSlot;
import mobi.sytario.fastsky.ui.NumberSelectView;
import mobi.sytario.core.BaseActivity;

import org.json.JSONObject;

import adapters.TripSpinnerAdapter;

import ui.DateAdapter;

public class SetupBookingFragment extends Fragment {

    @BindView(R.id.number_select)
    NumberSelectView mNumberSelectView;

    @BindView(R.id.date_spinner)
    Spinner mSpinnerDate;

    @BindView(R.id.trip_spinner)
    Spinner mSpinnerTrip;

    @BindView(R.id.noFlightSchedule)
    View mNoFlightView;

    @BindView(R.id.pickDateLoading)
    View pickDateLoading;

    @BindView(R.id.pickTimeLoading)
    View pickTimeLoading;

    /**
     * Created in onCreateView and replaced wholesale by restore. The listeners and callbacks read
     * and write it through the fragment.
     */
    BookingSelection booking;

    /**
     * Told by TripsCallback whether any time slot fits the current guest count. It may be null,
     * and callers check for that.
     */
    AvailabilityListener listener;

    /**
     * Set by restore and cleared by the next date selection callback, which then skips the slot
     * reload.
     */
    boolean skipDateCallback = false;

    /**
     * Sent as "type" with both requests. The value "NOW" also fixes the guest count.
     */
    private String bookingType;

    public interface AvailabilityListener {
        void onAvailabilityChanged(boolean available);
    }

    /**
     * Keeps, for each time slot, the first flight whose remaining slots are at least the chosen
     * guest count. The allowed list is then rebuilt in place from the slots that got a flight.
     * Example: with 3 guests and flights having 2, 5 and 4 remaining, the flight with 5 is picked.
     * If no flight reaches 3, the slot's flight becomes null and the slot is left out. An
     * exception stops the pass at that point.
     */
    static void updateTripAvailability(SetupBookingFragment fragment) {
        try {
            // Filter list of available flights which should meet the given seat count
            // first get all timeSlot data
            List<TimeSlot> allTripTimeSlots = fragment.booking.getListAllowTimeSlot();
            List<TimeSlot> allTimeSlots = fragment.booking.getAllTimeSlotsData();
            // Clearing first makes slots that no longer fit drop out when the count rises.
            allTripTimeSlots.clear();
            // find timeslot from flight2
            for (int i=0;i<allTimeSlots.size();i+=1) {
                final TimeSlot timeSlot = allTimeSlots.get(i);
                final List<Flight2> flight2s = allTimeSlots.get(i).getFlights();
                // Default set flight = null
                Flight2 selectedFlight = null;
                for (int j=0;j<flight2s.size();j+=1) {
                    if (flight2s.get(j).getRemainingSlots() >= fragment.mNumberSelectView.getValue()) {
                        selectedFlight = flight2s.get(j);
                        break;
                    }
                }
                // set available flight to timeSlot
                timeSlot.setSelectedFlight(selectedFlight);
                // add into all trip list if available
                if (allTimeSlots.get(i).getSelectedFlight() != null) {
                    allTripTimeSlots.add(allTimeSlots.get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the time slots for the booking's package on one date, and TripsCallback handles the
     * response. Errors while building the request are swallowed, leaving the trip spinner as it
     * was.
     */
    static void loadSlotsForDate(final SetupBookingFragment fragment, final String date) {
        try {
            final JSONObject parameters = new JSONObject();
            parameters.put("packageId", fragment.booking.getFastSkyPackage().getId());
            parameters.put("date", date);
            parameters.put("type", fragment.bookingType);
            new HttpRequest(
                    "chab.sts.get-by-package-id-and-date", parameters, new TripsCallback(fragment))
                    .start4();
        } catch (Exception ignored) {
        }
    }


    /**
     * The package capacity bounds the count for every type. "NOW" forces the count to the capacity
     * and disables editing. Each call replaces the value listener, so a change triggers one
     * refilter.
     */
    private void setupNumberSelect(final SkyPackage tour, String type) {
        mNumberSelectView.setMaxValue((int) tour.getCapacity());
        if (type.equals("NOW")) {
            mNumberSelectView.setEnabled(false);
            mNumberSelectView.setValue((int) tour.getCapacity());
        } else {

            mNumberSelectView.setEnabled(true);
        }

        mNumberSelectView.setListener(new NumberSelectView.ValueChangeListener() {
            @Override
            public void onValueChanged() {
                // Filter trips
                updateTripAvailability(SetupBookingFragment.this);
                // update spinner trip anyway
                mSpinnerTrip.setAdapter(new TripSpinnerAdapter(getActivity(), booking.getListAllowTimeSlot()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_booking, container, false);
        // booking must exist before initialize or restore runs, because both write into it.
        booking = new BookingSelection();
        ButterKnife.bind(this, rootView);
        // init toolbar
        new ToolBarHelper((BaseActivity) getActivity(), rootView.findViewById(R.id.toolbar));
        return rootView;
    }

    public Bundle saveToBundle() {
        // The count is held by the view until this point, so it is copied into booking before
        // serialising. The JSON is stored under "data".
        booking.setSlot(mNumberSelectView.getValue());
        final Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(booking));
        return bundle;
    }

    public BookingSelection getBooking() {
        // Does the same count sync as saveToBundle, so callers see the current guest count.
        booking.setSlot(mNumberSelectView.getValue());
        return booking;
    }

    /**
     * Call after onCreateView. The date listener is attached before the dates request, so the
     * spinner's first selection after DatesCallback sets its adapter starts the slot load.
     */
    public void initialize(final SkyPackage tour, String type) {
        this.bookingType = type;
        booking.setFastSkyPackage(tour);

        mSpinnerDate.setOnItemSelectedListener(new DateSpinnerListener(this));

        mSpinnerTrip.setOnItemSelectedListener(new TripSpinnerListener(SetupBookingFragment.this));

        setupNumberSelect(tour, type);

        // Load date
        try {
            final JSONObject parameters = new JSONObject();
            parameters.put("packageId", booking.getFastSkyPackage().getId());
            parameters.put("type", bookingType);
            new HttpRequest(
                    "chab.sts.get-dates-by-package-id", parameters, new DatesCallback(this))
                    .start4();
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the screen from a saved BookingSelection using its stored lists, with no network
     * requests.
     */
    public void restore(BookingSelection booking, String type) {
        this.bookingType = type;

        // Set before the date listener and adapter are installed. The selection the spinner then
        // reports is swallowed instead of reloading slots and overwriting the restored lists.
        skipDateCallback = true;
        this.booking = booking;

        // Restore count
        mNumberSelectView.setValue(booking.getSlot());

        // Restore date selection
        mSpinnerDate.setOnItemSelectedListener(new DateSpinnerListener(this));
        mSpinnerDate.setAdapter(new DateAdapter(getActivity(), this.booking.getListDate()));

        // Update trip spinner data
        mSpinnerTrip.setAdapter(new TripSpinnerAdapter(getActivity(), this.booking.getListAllowTimeSlot()));

        // Restore selection if present
        mSpinnerDate.setSelection((int) this.booking.getSelectedDateItem());
        // The stored item ids are cast to int and used as positions.
        mSpinnerTrip.setSelection((int) this.booking.getSelectedTimeSlotItem());

        // Then update selection callback
        mSpinnerTrip.setOnItemSelectedListener(new TripSpinnerListener(SetupBookingFragment.this));

        // Number select init
        setupNumberSelect(booking.getFastSkyPackage(), type);
    }

    /**
     * Must be set before the slot request completes to receive that availability report.
     */
    public void setListener(AvailabilityListener listener) {
        this.listener = listener;
    }
}
