package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;

/** The passenger confirms on trip from the detail of a rental with a driver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentConfirmOnTripTest {

    @Test
    public void confirmingOnTripIsRecordedAndTheConfirmGoes() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        String key = booked.bookedWithDriver();

        // an awarded rental not yet confirmed offers the confirm
        FastRentDetailActivity detail = RentSwapDriverTest.open(key);
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Nguyen Van An"));
        View confirm = detail.findViewById(mobi.sytario.mama.R.id.confirmButton);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        CarBookingTest.tap(confirm);

        // the stand-in records the confirmation; the screen hides the confirm, toasts and stays open
        CarBookingTest.await(() -> booked.rent.request(key).get("confirmed").getAsBoolean());
        CarBookingTest.await(() -> confirm.getVisibility() == View.GONE);
        JsonObject confirmed = booked.rent.request(key);
        assertEquals("AWARDED", confirmed.get("status").getAsString());
        assertEquals(detail.getString(mobi.sytario.bottomsheet.R.string.cancel_confirm_mc_button), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // opened again, the confirmed rental offers no confirm
        FastRentDetailActivity again = RentSwapDriverTest.open(key);
        View reshown = again.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(reshown, "Nguyen Van An"));
        assertTrue(CarBookingTest.shows(reshown, "30A-123.45"));
        assertEquals(View.GONE, again.findViewById(mobi.sytario.mama.R.id.confirmButton).getVisibility());
    }
}
