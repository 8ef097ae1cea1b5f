package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.binding2.MainActivityBinding2;
import app.binding2.ProfileHeaderBinding;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarUnratedDriverTest {

    /** A new driver, whom no passenger has rated yet, takes the ride: the driver panel shows them with no stars. */
    @Test
    public void aDriverNotRatedYetShowsWithNoStars() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FcbMainActivity activity = ride.bookNow();
        BookingViewModel model = activity.getViewModel();
        ride.booking.unrated(7); // the status's driver info carries no rating
        ride.booking.acceptBy(model.getCurrentRequestCar().get().getRequestKey(), 7);
        activity.fetchCurrentStatus(); // as on the status push
        CarBookingTest.await(() -> model.getDriverInfo().get() != null);

        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ProfileHeaderBinding panel = ((MainActivityBinding2) root.getTag(mobi.sytario.mama.R.id.dataBinding)).layoutAcceptRequest;
        CarBookingTest.await(() -> panel.nameText.isShown() && "Tran Van Binh".equals(panel.nameText.getText().toString()));
        assertTrue(panel.ratingBar.isShown());
        assertEquals(0f, panel.ratingBar.getRating(), 0f);
    }
}
