package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;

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

        CarBookingTest.tap(CarBookingV2Test.onScreen(activity, R.string.label_cancel)); // the driver panel's cancel, on the screen
        CancelReasonSheet sheet = (CancelReasonSheet) activity.getSupportFragmentManager().findFragmentByTag("CancelDialog");
        RecyclerView reasons = sheet.getView().findViewById(mobi.sytario.mama.R.id.cancel_reason_list);
        CarBookingTest.await(() -> reasons.getChildCount() > 1 && !reasons.isLayoutRequested());
        CarBookingTest.tap(reasons.getChildAt(1)); // the second reason, then the sheet's Cancel
        CarBookingTest.tap(sheet.getView().findViewById(mobi.sytario.mama.R.id.centerInside));
        CarBookingTest.await(() -> "CANCELED".equals(booked.ride.booking.request(requestKey).get("status").getAsString()));
        CarBookingTest.await(() -> model.getBookingStep().get() < 4); // the board no longer holds the ride
    }
}
