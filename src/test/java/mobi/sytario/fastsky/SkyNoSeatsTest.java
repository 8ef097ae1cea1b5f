package mobi.sytario.fastsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.activities.SkySetupBookingActivity;
import mobi.sytario.fastsky.activities.SkyTourActivity;

/**
 * A full flight: its date shows no flight and Next stays off; on a date with seats the tour is set up, but its
 * seats go to another booking before it is sent, and the backend refuses the create: its message, and the
 * review stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SkyNoSeatsTest {

    @Test
    public void aFullFlightIsNotOfferedAndARefusedCreateShowsWhy() throws Exception {
        SkyBooking booking = new SkyBooking();
        booking.sky.bookFor(booking.passengerId, 501, 4, "SHARE");
        booking.sky.addTimeSlot(11, "2027-01-11", "09:00", 502);
        Intent tourIntent = SkyBooking.openCategory(SkyBooking.openHome().get(), 0, SkyTourActivity.class);
        SkyTourActivity tour = Robolectric.buildActivity(SkyTourActivity.class, tourIntent).setup().get();
        View content = tour.findViewById(R.id.linear_layout_main_content);
        CarBookingTest.await(() -> SkyBooking.find(content, "Shared flight") != null);
        CarBookingTest.tap(SkyBooking.find(content, "Shared flight"));
        CarBookingTest.tap(tour.findViewById(mobi.sytario.mama.R.id.button_next));
        ShadowActivity.IntentForResult setupIntent = SkyBooking.started(tour, SkySetupBookingActivity.class);
        SkySetupBookingActivity setup = Robolectric.buildActivity(SkySetupBookingActivity.class, setupIntent.intent).setup().get();
        View next = setup.findViewById(mobi.sytario.mama.R.id.button_next);

        // The first date's only flight is full.
        SkyBooking.pick(setup.findViewById(R.id.spnDate), 0);
        View noFlight = setup.findViewById(R.id.no_flight_view);
        CarBookingTest.await(() -> noFlight.getVisibility() == View.VISIBLE);
        assertFalse(next.isEnabled());

        // The next day has seats: two of them.
        SkyBooking.pick(setup.findViewById(R.id.spnDate), 1);
        CarBookingTest.await(() -> noFlight.getVisibility() == View.GONE && next.isEnabled());
        SkyBooking.pick(setup.findViewById(R.id.spnTrip), 0);
        CarBookingTest.tap(((ViewGroup) setup.findViewById(R.id.seat_select_view)).getChildAt(2));
        CarBookingTest.tap(next);
        shadowOf(tour).receiveResult(setupIntent.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());

        // Another booking takes three of the four seats before this one is sent.
        booking.sky.bookFor(booking.passengerId, 502, 3, "SHARE");
        CarBookingTest.tap(tour.findViewById(R.id.button_action_book));
        CarBookingTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CarBookingTest.await(() -> SkyBooking.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Not enough free seats on this flight") != null);
        assertFalse(tour.isFinishing());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.linear_layout_book_buttons).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
