package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;

/** A rental with a driver asks for another driver from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentSwapDriverTest {

    @Test
    public void swappingTheDriverSendsTheRentalBackToLookingForOne() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        String key = booked.bookedWithDriver();

        FastRentDetailActivity detail = open(key);
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Nguyen Van An"));
        assertTrue(CarBookingTest.shows(shown, "30A-123.45"));

        // an awarded rental's cancel offers cancel / swap / keep; swap goes out at once, with no second prompt
        CarBookingTest.tap(detail.findViewById(mobi.sytario.mama.R.id.cancelLayout));
        FragmentManager fm = detail.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("cancelHistoryDialog") != null
                && fm.findFragmentByTag("cancelHistoryDialog").getView() != null);
        CarBookingTest.tap(fm.findFragmentByTag("cancelHistoryDialog").getView()
                .findViewById(mobi.sytario.mama.R.id.button_swap_driver));

        CarBookingTest.await(detail::isFinishing);
        assertNull(RentCancelTest.confirm(fm));
        JsonObject swapped = booked.rent.request(key);
        assertEquals("BROADCAST", swapped.get("status").getAsString());
        assertFalse(swapped.has("primaryInfo"));
        assertFalse(swapped.has("driverPhone"));
        // the swap's handler toasts and finishes without a result
        assertEquals(detail.getString(mobi.sytario.bottomsheet.R.string.finish_rent_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        // opened again, the rental waits for a driver
        FastRentDetailActivity again = open(key);
        View reshown = again.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(reshown, again.getString(mobi.sytario.mama.R.string.rent_waiting_for_driver)));
        assertFalse(CarBookingTest.shows(reshown, "Nguyen Van An"));
    }

    /** The detail opened by request key alone, as the home carousel's rental entry opens it. */
    static FastRentDetailActivity open(String key) {
        Intent open = new Intent().setClassName(FastMamaApplication.getInstance().getPackageName(),
                "mobi.sytario.fcb.rent.activities.FastRentDetailActivity").putExtra("requestKey", key);
        return Robolectric.buildActivity(FastRentDetailActivity.class, open).setup().get();
    }
}
