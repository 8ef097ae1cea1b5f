package mobi.sytario.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import mobi.sytario.balloon.activities.SkyDetailOrderActivity;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import mobi.sytario.hotel.HotelTileTest;

/**
 * A booking in the balloon home's current orders opens its detail and is cancelled there; cancelling it again
 * is refused with the server's message. The home, opened again, shows the balloon config it fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BalloonCancelTest {

    @Test
    public void aBookingIsCancelledFromItsDetailAndOnlyOnce() throws Exception {
        BalloonBookingTest booked = new BalloonBookingTest();
        booked.signInWithCard();
        long slotId = booked.balloon.addFlight(booked.packageId, "2027-02-01", "06:30", 7);
        booked.balloon.config.addProperty("title_en", "Balloons over Bagan");
        booked.balloon.config.addProperty("content_en", "Fly at sunrise.");
        booked.balloon.config.addProperty("image", "");
        booked.balloon.config.addProperty("video", "");

        long orderId = booked.bookElsewhere(slotId, 7, 3);

        // The home's current orders: the booking; a tap opens its detail.
        ActivityController<FastSkyMainActivity> homeController = BalloonBookingTest.openFromTile();
        FastSkyMainActivity home = homeController.get();
        RecyclerView current = home.findViewById(R.id.recycler_view_current_orders);
        CarBookingTest.await(() -> current.getAdapter().getItemCount() == 1);
        SkyBooking.scrollAndTap(SkyBooking.row(current, 0));
        Intent opened = HotelTileTest.started(home, SkyDetailOrderActivity.class);
        assertEquals(String.valueOf(orderId), opened.getStringExtra("id"));
        SkyDetailOrderActivity detail = Robolectric.buildActivity(SkyDetailOrderActivity.class, opened).setup().get();
        CarBookingTest.await(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewTripSlot), "3/12"));

        // Cancel, confirmed: the service cancels it, the detail closes with a notice.
        SkyBooking.scrollAndTap(detail.findViewById(R.id.buttonCancel));
        BalloonBookingTest.clickPositive();
        CarBookingTest.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.msg_cancel_booking_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, booked.balloon.orders.get(orderId).get("status").getAsInt());
        homeController.pause().resume();
        CarBookingTest.await(() -> current.getAdapter().getItemCount() == 0 && current.getVisibility() == View.GONE);

        // Cancelling it again (its detail still open elsewhere) is refused: the server's message, with a retry.
        SkyDetailOrderActivity again = Robolectric.buildActivity(SkyDetailOrderActivity.class, opened).setup().get();
        CarBookingTest.await(() -> again.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        SkyBooking.scrollAndTap(again.findViewById(R.id.buttonCancel));
        BalloonBookingTest.clickPositive();
        CarBookingTest.await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals("This booking is already cancelled.");
        });
        assertTrue(!again.isFinishing());

        // The home opened again shows the config it fetched from the assets host.
        FastSkyMainActivity reopened = Robolectric.buildActivity(FastSkyMainActivity.class, home.getIntent()).setup().get();
        assertEquals("Balloons over Bagan", ((TextView) reopened.findViewById(R.id.intro_title)).getText().toString());
        assertEquals("Fly at sunrise.", ((TextView) reopened.findViewById(R.id.intro_content)).getText().toString());
    }
}
