package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import booking.BookingViewModel;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarDriverNotFoundV2Test {

    @Test
    public void aRequestThatFindsNoDriverIsSentAgainFromTheDialog() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.bookNow();
        BookingViewModel model = activity.getViewModel();
        String first = model.getCurrentRequest().get().getRequestKey();
        booked.ride.booking.noDriver(first); // goes out on the push socket

        FragmentManager fm = activity.getSupportFragmentManager();
        // The no-driver status also fetches the route and fare again; again books once they are back.
        CarBookingTest.await(() -> fm.findFragmentByTag("DialogDriverNotFound") != null
                && fm.findFragmentByTag("DialogDriverNotFound").getView() != null
                && model.getDirections().get() != null && model.getSelectedFare().get().getFareToken() != null);
        CarBookingTest.tap(fm.findFragmentByTag("DialogDriverNotFound").getView().findViewById(mobi.sytario.mama.R.id.buttonAgain));
        CarBookingTest.await(() -> !first.equals(booked.ride.booking.latestRequestKey()) && model.getBookingStep().get() == 3);
        String again = booked.ride.booking.latestRequestKey();
        assertNotEquals(first, again);
        assertEquals("SEATS4", booked.ride.booking.request(again).get("type").getAsString());
    }
}
