package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import booking.BookingViewModel;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarCancelV2Test {

    @Test
    public void aRideWithADriverIsCancelledWithAReason() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.bookNow();
        BookingViewModel model = activity.getViewModel();
        String requestKey = model.getCurrentRequest().get().getRequestKey();
        booked.ride.booking.acceptBy(requestKey, 7);
        CarBookingTest.await(() -> model.getBookingStep().get() == 4);

        CarBookingV2Test.onScreen(activity, R.string.label_cancel).performClick(); // the driver panel's cancel, on the screen
        shadowOf(Looper.getMainLooper()).idle();
        CancelReasonSheet sheet = (CancelReasonSheet) activity.getSupportFragmentManager().findFragmentByTag("CancelDialog");
        RecyclerView reasons = sheet.getView().findViewById(mobi.sytario.mama.R.id.cancel_reason_list);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        reasons.getChildAt(1).performClick();
        sheet.getView().findViewById(mobi.sytario.mama.R.id.centerInside).performClick();
        CarBookingTest.await(() -> "CANCELED".equals(booked.ride.booking.request(requestKey).get("status").getAsString()));
        CarBookingTest.await(() -> model.getBookingStep().get() < 4); // the board no longer holds the ride
    }
}
