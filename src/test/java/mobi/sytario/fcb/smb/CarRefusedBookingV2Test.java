package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
public class CarRefusedBookingV2Test {

    @Test
    public void aRefusedBookingShowsItsErrorAndStaysAtTheBookingStep() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.readyToBook();
        BookingViewModel model = activity.getViewModel();
        booked.ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.1500, 105.9500); // no driver near: refused 7032

        CarBookingV2Test.book(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        Fragment dialog = fm.findFragmentByTag("TextDialog");
        TextView message = dialog.getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_message);
        assertEquals(activity.getString(2131951972), message.getText().toString());
        assertEquals(1, model.getBookingStep().get());
        assertTrue(model.getCurrentRequest().get() == null);
    }

    @Test
    public void aRequestFailedForItsPickupShowsTheErrorAndStartsOver() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.bookNow();
        BookingViewModel model = activity.getViewModel();
        booked.ride.booking.pickupNotServed(model.getCurrentRequest().get().getRequestKey()); // FAILED 7035, told on the push socket

        FragmentManager fm = activity.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        TextView message = fm.findFragmentByTag("TextDialog").getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_message);
        assertEquals(activity.getString(mobi.sytario.bottomsheet.R.string.fcb_invalid_start_location_error), message.getText().toString());
        assertEquals(0, model.getBookingStep().get()); // back to choosing the route
        assertNull(model.getCurrentRequest().get());
        assertNull(model.getDestinationAddress().get());
    }
}
