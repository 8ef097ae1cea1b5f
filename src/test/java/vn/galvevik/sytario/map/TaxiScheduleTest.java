package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TaxiScheduleTest {

    /** The first button under a view, depth first (the schedule picker's own confirm comes first). */
    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void aTaxiBookedForLaterOnTheMapIsStoredAsAScheduledTrip() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        // An account allowed to book ahead (the profile's showSchedule is ACTIVE): the map offers the schedule button.
        ride.auth.users.get("84:911000333").addProperty("showSchedule", "ACTIVE");
        new Gson().fromJson(ride.auth.users.get("84:911000333"), UserProfile.class).save();
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        ActivityController<DrawerActivity> host = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = host.get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(mobi.sytario.mama.R.id.container);
        CarBookingTest.await(() -> map.startAddress != null);

        TaxiBookingTest.chooseDestination(activity, map, "West Lake");
        host.pause().resume(); // back from the search, as the platform resumes the map (TaxiBookingTest)
        CarBookingTest.await(() -> map.bookingStep == 2 && map.directions != null && map.endAddress != null
                && map.mDetailFareView.getVisibility() == View.VISIBLE);
        CarBookingTest.await(() -> map.tvBrandAmount.get(0).getText().length() > 0);
        // Nothing picked yet: the book container is up with its schedule button, the schedule container is not.
        assertEquals(View.VISIBLE, map.mContainerBookButton.getVisibility());
        assertEquals(View.VISIBLE, map.mBtnPickScheduleTime.getVisibility());
        assertEquals(View.GONE, map.mContainerScheduleButton.getVisibility());

        // The schedule picker: its own confirm takes its default time (lead time plus 5 minutes from now).
        CarBookingTest.tap(map.mBtnPickScheduleTime);
        CarBookingTest.tap(firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(map.scheduledPickupTime != null);
        long pickup = map.scheduledPickupTime.getTime();
        assertTrue(pickup > System.currentTimeMillis() + 30 * 60_000);
        // The map swaps the book container for the schedule one, showing the picked time.
        assertEquals(View.VISIBLE, map.mContainerScheduleButton.getVisibility());
        assertEquals(View.GONE, map.mContainerBookButton.getVisibility());
        assertEquals(app.common.Utils.formatRelativeDateTime(map.scheduledPickupTime), map.tvPickedTime.getText().toString());

        // Book it: the stand-in stores a scheduled trip with the picked time and the destination.
        CarBookingTest.tap(map.rlRequestScheduleTrip);
        CarBookingTest.await(() -> ride.booking.tripKeys().size() == 1);
        JsonObject trip = ride.booking.trip(ride.booking.tripKeys().get(0));
        assertEquals(pickup, trip.get("pickUpDateTime").getAsLong());
        assertEquals("SEATS4", trip.get("type").getAsString());
        assertEquals(21.0580, trip.get("endLatitude").getAsDouble(), 1e-6);
        assertEquals(105.8230, trip.get("endLongitude").getAsDouble(), 1e-6);
        assertEquals("PENDING", trip.get("status").getAsString());

        // On success the map shows the schedule success dialog; no immediate request was made.
        CarBookingTest.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CarScheduleSuccessListener") != null);
        CarScheduleSuccessDialog success = (CarScheduleSuccessDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("CarScheduleSuccessListener");
        CarBookingTest.await(() -> success.getDialog() != null && success.getDialog().isShowing());
        assertEquals(null, ride.booking.latestRequestKey());
        assertTrue(map.rlRequestScheduleTrip.isEnabled());
        // Its confirm closes the map.
        CarBookingTest.tap(success.getView().findViewById(2131361952));
        assertTrue(activity.isFinishing());
    }
}
