package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.binding2.ProfileHeaderBinding2;
import app.binding2.RentBuyBaseBinding;
import booking.BookingViewModel;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarUnratedDriverV2Test {

    /** A new driver, whom no passenger has rated yet, takes the ride: the driver panel shows them with no stars. */
    @Test
    public void aDriverNotRatedYetShowsWithNoStars() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.bookNow();
        BookingViewModel model = activity.getViewModel();
        booked.ride.booking.unrated(7); // the board's driver info carries no rating
        booked.ride.booking.acceptBy(model.getCurrentRequest().get().getRequestKey(), 7);
        CarBookingTest.await(() -> model.getBookingStep().get() == 4);

        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RentBuyBaseBinding panel = ((ProfileHeaderBinding2) root.getTag(mobi.sytario.mama.R.id.dataBinding)).ratingView;
        CarBookingTest.await(() -> panel.nameView.isShown() && "Tran Van Binh".equals(panel.nameView.getText().toString()));
        assertTrue(panel.ratingBar.isShown());
        assertEquals(0f, panel.ratingBar.getRating(), 0f);
    }
}
