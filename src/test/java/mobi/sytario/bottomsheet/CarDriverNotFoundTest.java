package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.customview.DialogDriverNotFound;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarDriverNotFoundTest {

    /**
     * Once a pickup time is set (here by the scheduled retry that the first no-driver offers), a request that finds
     * no driver shows DialogDriverNotFound, whose again button sends the booking again.
     */
    @Test
    public void theDriverNotFoundDialogSendsTheBookingAgain() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FcbMainActivity activity = CarBookingSteps.readyToBook(ride);
        BookingViewModel model = activity.getViewModel();
        FragmentManager fm = activity.getSupportFragmentManager();
        CarBookingSteps.actions(activity).checkTipAndBook();
        CarBookingTest.await(() -> model.getItemCount().get() == 3);
        ride.booking.noDriver(ride.booking.latestRequestKey());
        activity.fetchCurrentStatus(); // as on the status push
        CarBookingTest.await(() -> fm.findFragmentByTag("dialogRetryWithSchedule") != null
                && fm.findFragmentByTag("dialogRetryWithSchedule").getView() != null);
        CarBookingTest.tap(fm.findFragmentByTag("dialogRetryWithSchedule").getView().findViewById(R.id.positiveButton));
        CarBookingTest.await(() -> model.getItemCount().get() == 1 && model.getTimestamp().get() != null);

        CarBookingSteps.actions(activity).checkTipAndBook();
        CarBookingTest.await(() -> model.getItemCount().get() == 3);
        String requestKey = ride.booking.latestRequestKey();
        assertEquals("BOOKING", ride.booking.request(requestKey).get("status").getAsString());
        ride.booking.noDriver(requestKey);
        activity.fetchCurrentStatus();
        CarBookingTest.await(() -> fm.findFragmentByTag("DialogDriverNotFound") != null
                && fm.findFragmentByTag("DialogDriverNotFound").getView() != null);
        DialogDriverNotFound dialog = (DialogDriverNotFound) fm.findFragmentByTag("DialogDriverNotFound");
        assertTrue(dialog.getDialog().isShowing());

        CarBookingTest.tap(dialog.getView().findViewById(mobi.sytario.mama.R.id.buttonAgain));
        CarBookingTest.await(() -> !requestKey.equals(ride.booking.latestRequestKey()) && model.getItemCount().get() == 3);
        String again = ride.booking.latestRequestKey();
        assertNotEquals(requestKey, again);
        assertEquals("BOOKING", ride.booking.request(again).get("status").getAsString());
        assertEquals("SEATS4", ride.booking.request(again).get("type").getAsString());
        assertTrue(fm.findFragmentByTag("DialogDriverNotFound") == null
                || !((DialogFragment) fm.findFragmentByTag("DialogDriverNotFound")).isAdded());
    }
}
