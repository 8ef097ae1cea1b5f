package mobi.sytario.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.balloon.activities.SkySetupBookingActivity;
import mobi.sytario.balloon.activities.SkyTourActivity;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.ui.NumberSelectView;

/**
 * Edit on the booking review reopens the setup in mode 1 with the date, slot and seats chosen before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BalloonEditTest {

    @Test
    public void editingTheSetupReopensItInMode1WithTheChoiceKept() throws Exception {
        new BalloonBookingTest().signInWithCard();
        SkyTourActivity tour = BalloonBookingTest.openBooking(BalloonBookingTest.openFromTile().get());
        CarBookingTest.tap(tour.findViewById(R.id.button_next));
        SkySetupBookingActivity setup = BalloonBookingTest.openSetup(tour);
        BalloonBookingTest.pickDate(setup, 1);
        NumberSelectView seats = setup.findViewById(R.id.number_select);
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(2));
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(2));
        BalloonBookingTest.returnSetup(tour, setup);
        assertTrue(CarBookingTest.shows(tour.findViewById(R.id.guestNumber), "3"));

        // Edit: the setup again, in mode 1, on the second day, its slot and three seats.
        CarBookingTest.tap(tour.findViewById(R.id.button_edit));
        SkySetupBookingActivity edit = BalloonBookingTest.openSetup(tour);
        assertEquals(1, edit.getIntent().getIntExtra("mode", -1));
        assertEquals("SHARE", edit.getIntent().getStringExtra("type"));
        Spinner dates = BalloonBookingTest.dates(edit);
        assertEquals(2, dates.getAdapter().getCount());
        assertEquals(1, dates.getSelectedItemPosition());
        Spinner trips = edit.findViewById(R.id.trip_spinner);
        assertEquals(1, trips.getAdapter().getCount());
        assertEquals(0, trips.getSelectedItemPosition());
        assertEquals(3, ((NumberSelectView) edit.findViewById(R.id.number_select)).getValue());

        // Another day: its slots load, and the review shows that day with the seats kept.
        BalloonBookingTest.pickDate(edit, 0);
        BalloonBookingTest.returnSetup(tour, edit);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.view_book_button).getVisibility());
        assertTrue(CarBookingTest.shows(tour.findViewById(R.id.txtInfo), "10 January"));
        assertTrue(CarBookingTest.shows(tour.findViewById(R.id.guestNumber), "3"));
    }
}
