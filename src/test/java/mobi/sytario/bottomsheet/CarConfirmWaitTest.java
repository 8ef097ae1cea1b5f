package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarConfirmWaitTest {

    @Test
    public void aConfirmationAnswered7019IsSentAgainUntilADriverIsFree() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FcbMainActivity activity = CarBookingSteps.readyToBook(ride);
        BookingViewModel model = activity.getViewModel();
        CarBookingSteps.actions(activity).checkTipAndBook();
        // The create is made while the driver is near; its answer waits on the main looper, which is not run here.
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); ride.booking.latestRequestKey() == null && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
        }
        String requestKey = ride.booking.latestRequestKey();
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.1500, 105.9500); // out of reach

        CarBookingTest.await(() -> ride.booking.waits(requestKey) >= 1);
        assertEquals(2, (int) model.getItemCount().get());
        assertEquals("PENDING", ride.booking.request(requestKey).get("status").getAsString());

        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530); // back near the pickup
        CarBookingTest.await(() -> model.getItemCount().get() == 3);
        assertEquals("BOOKING", ride.booking.request(requestKey).get("status").getAsString());
    }
}
