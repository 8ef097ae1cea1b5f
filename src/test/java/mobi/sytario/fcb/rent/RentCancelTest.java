package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;

/** A rental with a driver is cancelled from its detail screen, which also calls its driver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentCancelTest {

    @Test
    public void cancellingFromTheDetailEndsTheRentalCancelled() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        String key = booked.bookedWithDriver();

        // opened by request key alone, as the home carousel's rental entry opens it
        Intent open = new Intent().setClassName(FastMamaApplication.getInstance().getPackageName(),
                "mobi.sytario.fcb.rent.activities.FastRentDetailActivity").putExtra("requestKey", key);
        FastRentDetailActivity detail = Robolectric.buildActivity(FastRentDetailActivity.class, open).setup().get();
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Nguyen Van An"));

        // its driver is called on the phone (no in-app call for this user)
        CarBookingTest.tap(shown, detail.getString(mobi.sytario.mama.R.string.history_call_driver));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:0912345678", call.getDataString());

        // an awarded rental's cancel offers cancel / swap / keep; cancel asks to confirm, whose keep leaves it as it is
        FragmentManager fm = detail.getSupportFragmentManager();
        View confirm = askToCancel(detail, fm);
        assertTrue(CarBookingTest.shows(confirm, detail.getString(mobi.sytario.mama.R.string.cancel_confirm_message)));
        CarBookingTest.tap(confirm, "Keep booking");
        CarBookingTest.await(() -> confirm(fm) == null);
        assertFalse(detail.isFinishing());
        assertEquals("AWARDED", booked.rent.request(key).get("status").getAsString());
        CarBookingTest.tap(askToCancel(detail, fm), "Cancel booking");

        CarBookingTest.await(detail::isFinishing);
        assertEquals("CANCELED", booked.rent.request(key).get("status").getAsString());
        assertEquals(detail.getString(mobi.sytario.bottomsheet.R.string.cancel_rent_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** Taps the detail's cancel and the sheet's cancel: the confirmation's view. */
    static View askToCancel(FastRentDetailActivity detail, FragmentManager fm) throws InterruptedException {
        CarBookingTest.tap(detail.getWindow().getDecorView(), detail.getString(mobi.sytario.mama.R.string.history_cancel_trip));
        CarBookingTest.await(() -> fm.findFragmentByTag("cancelHistoryDialog") != null
                && fm.findFragmentByTag("cancelHistoryDialog").getView() != null);
        CarBookingTest.tap(fm.findFragmentByTag("cancelHistoryDialog").getView()
                .findViewById(mobi.sytario.mama.R.id.button_cancel_trip));
        CarBookingTest.await(() -> confirm(fm) != null);
        return confirm(fm);
    }

    /** The view of the shown confirmation dialog, or null. */
    static View confirm(FragmentManager fm) {
        Fragment dialog = fm.findFragmentByTag("TextDialog");
        return dialog == null ? null : dialog.getView();
    }
}
