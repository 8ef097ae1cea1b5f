package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import booking.BookingViewModel;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarScheduledBookingV2Test {

    @Test
    public void aRideBookedForLaterIsStoredAsAScheduledTrip() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.readyToBook();
        BookingViewModel model = activity.getViewModel();
        FragmentManager fm = activity.getSupportFragmentManager();

        CarBookingV2Test.schedule(activity); // no pickup time yet: the date and time picker opens
        shadowOf(Looper.getMainLooper()).idle();
        Button confirm = CarBookingV2Test.firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        CarBookingTest.tap(confirm); // the picker's own confirm: its default time, lead time plus 5 minutes from now
        Long pickup = model.getScheduleTime().get();
        assertTrue(pickup > System.currentTimeMillis() + 30 * 60_000);
        CarBookingTest.await(() -> !model.getFareCategories().isEmpty() && model.getSelectedFare().get() != null);

        CarBookingV2Test.schedule(activity); // with the time: the confirm
        CarBookingTest.await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        List<Integer> steps = CarBookingV2Test.confirmUntilAnswered(activity, fm.findFragmentByTag("TextDialog").getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button));
        assertEquals(3, (int) steps.get(0));
        assertEquals(0, (int) steps.get(1)); // the create's success (the host then puts the route back at step 1); a failed one goes straight back to 1

        assertEquals(1, booked.ride.booking.tripKeys().size());
        JsonObject trip = booked.ride.booking.trip(booked.ride.booking.tripKeys().get(0));
        assertEquals("SCHEDULE", trip.get("requestCarType").getAsString());
        assertEquals("SEATS4", trip.get("type").getAsString());
        assertEquals(pickup.longValue(), trip.get("pickUpDateTime").getAsLong());
        assertEquals(21.0580, trip.get("endLatitude").getAsDouble(), 1e-6);
        assertEquals(105.8230, trip.get("endLongitude").getAsDouble(), 1e-6);
        CarBookingTest.await(() -> fm.findFragmentByTag("CarScheduleSuccessListener") != null); // the success dialog
    }
}
