package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.core.FastMamaApplication;

/** The stand-in refuses a rental whose pickup is too soon; the screen says why and stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentRefusedTest {

    @Test
    public void aPickupTooSoonIsRefusedAndTheScreenStays() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        FcbRentActivity screen = booked.openRentScreen();
        booked.rent.leadMinutes = 60 * 24 * 365; // any pickup the picker offers is sooner than this
        RentBookingTest.choosePickupAndTime(screen);
        assertFalse(screen.isFinishing()); // a picked pickup collapses the sheet, which must not close the screen
        RentBookingTest.book(screen);

        String refused = String.format(screen.getString(2131952261), String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore()));
        FragmentManager fm = screen.getSupportFragmentManager();
        CarBookingTest.await(() -> message(fm) != null && message(fm).getText().toString().equals(refused));
        assertNull(booked.rent.latestRequestKey());
        assertNull(fm.findFragmentByTag("CarScheduleSuccessListener"));

        // its button closes the message; the booking screen keeps what was chosen
        CarBookingTest.tap(((View) message(fm).getParent()).getRootView()
                .findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button));
        CarBookingTest.await(() -> message(fm) == null);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(600000L, screen.viewModel.payInfo().get().getPrice());
    }

    /** The message of the shown message dialog (not the booking confirmation, which has gone), or null. */
    static TextView message(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if ("TextDialog".equals(f.getTag()) && f.getView() != null && f.isAdded() && !f.isRemoving()) {
                TextView text = f.getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_message);
                if (text != null && text.getText().length() > 0 && f != ((FcbRentActivity) f.getActivity()).confirmDialog) {
                    return text;
                }
            }
        }
        return null;
    }
}
