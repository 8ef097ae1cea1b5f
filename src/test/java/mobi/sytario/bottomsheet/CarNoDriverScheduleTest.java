package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.databinding.Observable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarNoDriverScheduleTest {

    @Test
    public void aRequestThatFindsNoDriverIsBookedAgainAsAScheduledTrip() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FcbMainActivity activity = CarBookingSteps.readyToBook(ride);
        BookingViewModel model = activity.getViewModel();
        CarBookingSteps.actions(activity).checkTipAndBook();
        CarBookingTest.await(() -> model.getItemCount().get() == 3);
        String requestKey = ride.booking.latestRequestKey();
        assertEquals("BOOKING", ride.booking.request(requestKey).get("status").getAsString());

        ride.booking.noDriver(requestKey);
        activity.fetchCurrentStatus(); // as on the status push
        FragmentManager fm = activity.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("dialogRetryWithSchedule") != null
                && fm.findFragmentByTag("dialogRetryWithSchedule").getView() != null
                && !fm.findFragmentByTag("dialogRetryWithSchedule").getView().isLayoutRequested());
        CarBookingTest.tap(fm.findFragmentByTag("dialogRetryWithSchedule").getView(), activity.getString(R.string.book_schedule)); // the retry sheet's Schedule
        Long pickup = model.getTimestamp().get();
        assertTrue(pickup > System.currentTimeMillis() + 30 * 60_000);
        CarBookingTest.await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get().getFareSchedule() != null);

        CarBookingTest.tap(fm.findFragmentById(R.id.booking_fragment).getView(), activity.getString(R.string.book_schedule)); // the time is set: the schedule dialog
        CarBookingTest.await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        List<Integer> steps = new ArrayList<>();
        model.getItemCount().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            public void onPropertyChanged(Observable sender, int id) { steps.add(model.getItemCount().get()); }
        });
        CarBookingTest.tap(fm.findFragmentByTag("TextDialog").getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button));
        // The create's success answer shows the success dialog (tagged as its listener), with its two buttons.
        CarBookingTest.await(() -> fm.findFragmentByTag("CarScheduleSuccessListener") != null
                && fm.findFragmentByTag("CarScheduleSuccessListener").getView() != null);
        DialogFragment success = (DialogFragment) fm.findFragmentByTag("CarScheduleSuccessListener");
        assertTrue(success.getDialog().isShowing());
        assertTrue(success.getView().findViewById(2131361952) instanceof Button);
        assertTrue(success.getView().findViewById(2131361958) instanceof Button);
        assertEquals(3, (int) steps.get(0));
        assertEquals(0, (int) steps.get(1)); // the success answer; a failed create goes back to 1
        assertEquals(1, ride.booking.tripKeys().size());
        JsonObject trip = ride.booking.trip(ride.booking.tripKeys().get(0));
        assertEquals(pickup.longValue(), trip.get("pickUpDateTime").getAsLong());
        assertEquals("SEATS4", trip.get("type").getAsString());
        assertEquals(21.0580, trip.get("endLatitude").getAsDouble(), 1e-6);
        assertEquals("PENDING", trip.get("status").getAsString());
    }
}
