package mobi.sytario.bottomsheet;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.customview.CancelReasonSheet;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarCancelTest {

    @Test
    public void aRideWithADriverIsCancelledWithAReason() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FcbMainActivity activity = ride.bookNow();
        BookingViewModel model = activity.getViewModel();
        String requestKey = model.getCurrentRequestCar().get().getRequestKey();
        ride.booking.acceptBy(requestKey, 7);
        activity.fetchCurrentStatus();
        CarBookingTest.await(() -> model.getDriverInfo().get() != null);

        CarBookingTest.tap(activity.getSupportFragmentManager().findFragmentByTag("FcbDriverFound").getView()); // closes the driver-found sheet
        CarBookingTest.tap(activity.getWindow().getDecorView(), activity.getString(R.string.label_cancel)); // the driver panel's cancel
        CancelReasonSheet sheet = (CancelReasonSheet) activity.getSupportFragmentManager().findFragmentByTag("CancelDialog");
        RecyclerView reasons = sheet.getView().findViewById(mobi.sytario.mama.R.id.rvReason);
        CarBookingTest.await(() -> reasons.getChildCount() > 0 && !reasons.isLayoutRequested());
        CarBookingTest.tap(reasons.getChildAt(0)); // the first reason, then the sheet's Cancel
        CarBookingTest.tap(sheet.getView().findViewById(mobi.sytario.mama.R.id.btConfirmCancel));
        CarBookingTest.await(() -> "CANCELED".equals(ride.booking.request(requestKey).get("status").getAsString()));
    }
}
