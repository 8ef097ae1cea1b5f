package mobi.sytario.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mobi.sytario.balloon.activities.SkySetupBookingActivity;
import mobi.sytario.balloon.activities.SkyTourActivity;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;

/**
 * Seats the flights lack: a day whose baskets are full shows no flight and keeps Next off; more seats than a
 * basket has left keep the setup open; a basket filled by someone else before the booking is refused with the
 * server's message and a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BalloonRefusedTest {

    @Test
    public void seatsTheFlightsLackAreRefused() throws Exception {
        BalloonBookingTest booked = new BalloonBookingTest();
        booked.signInWithCard();
        long full = booked.balloon.addFlight(booked.packageId, "2027-01-12", "06:30", 5);
        booked.bookElsewhere(full, 5, 12);
        // 11 of the 12 seats of the 13th's only basket are taken.
        long nearlyFull = booked.balloon.addFlight(booked.packageId, "2027-01-13", "06:30", 6);
        booked.bookElsewhere(nearlyFull, 6, 11);

        SkyTourActivity tour = BalloonBookingTest.openBooking(BalloonBookingTest.openFromTile().get());
        CarBookingTest.tap(tour.findViewById(R.id.button_next));
        SkySetupBookingActivity setup = BalloonBookingTest.openSetup(tour);

        // The full day: no flight, Next off.
        Spinner dates = BalloonBookingTest.dates(setup);
        SkyBooking.pick(dates, 2);
        CarBookingTest.await(() -> setup.findViewById(R.id.noFlightSchedule).getVisibility() == View.VISIBLE
                && setup.findViewById(R.id.pickTimeLoading).getVisibility() == View.GONE);
        assertFalse(setup.findViewById(R.id.buttonNext).isEnabled());
        assertEquals(0, ((Spinner) setup.findViewById(R.id.trip_spinner)).getAdapter().getCount());

        // The day with one seat left: one seat fits; two leave no slot, and Next keeps the setup open.
        BalloonBookingTest.pickDate(setup, 3);
        ViewGroup seats = setup.findViewById(R.id.number_select);
        CarBookingTest.tap(seats.getChildAt(2));
        assertEquals(0, ((Spinner) setup.findViewById(R.id.trip_spinner)).getAdapter().getCount());
        CarBookingTest.tap(setup.findViewById(R.id.buttonNext));
        assertFalse(setup.isFinishing());
        CarBookingTest.tap(seats.getChildAt(0));
        assertEquals(1, ((Spinner) setup.findViewById(R.id.trip_spinner)).getAdapter().getCount());
        BalloonBookingTest.returnSetup(tour, setup);

        // Someone else takes the last seat before the booking: refused, the server's message with a retry.
        booked.bookElsewhere(nearlyFull, 6, 1);
        CarBookingTest.tap(tour.findViewById(R.id.sky_tour_book_button));
        BalloonBookingTest.clickPositive();
        CarBookingTest.await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals("Not enough free seats on this flight.");
        });
        assertFalse(tour.isFinishing());
        assertEquals(4, booked.balloon.created.size());
    }
}
