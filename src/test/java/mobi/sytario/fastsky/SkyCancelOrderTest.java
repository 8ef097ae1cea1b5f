package mobi.sytario.fastsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;

/**
 * An order opened from the current-orders strip is cancelled from its detail, which frees its seats and takes
 * it off the strip; cancelled already, a second cancel shows the backend's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SkyCancelOrderTest {

    @Test
    public void anOrderIsCancelledOnceFromItsDetail() throws Exception {
        SkyBooking booking = new SkyBooking();
        JsonObject booked = booking.sky.bookFor(booking.passengerId, 501, 2, "SHARE");
        long id = booked.get("id").getAsLong();
        ActivityController<FastSkyMainActivity> home = SkyBooking.openHome();
        FastSkyMainActivity main = home.get();
        CarBookingTest.await(() -> main.ordersAdapter.getItemCount() == 1);
        SkyBooking.scrollAndTap(SkyBooking.row(main.mRecyclerViewCurrentOrders, 0).findViewById(R.id.button_order_detail));
        Intent detailIntent = SkyBooking.started(main, SkyDetailOrderActivity.class).intent;
        assertEquals(String.valueOf(id), detailIntent.getStringExtra("id"));

        SkyDetailOrderActivity detail = open(detailIntent);
        assertEquals("2/4 seats booked", SkyBooking.text(detail.getWindow().getDecorView(), R.id.textview_trip_slot));
        // Its route control, by its word, draws the package's three route points on the map and takes them off again.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(m -> map[0] = m);
        CarBookingTest.await(() -> map[0] != null);
        int markers = map[0].getMarkers().size();
        CarBookingTest.tap(detail.getWindow().getDecorView(), "Route");
        assertEquals(markers + 3, map[0].getMarkers().size());
        CarBookingTest.tap(detail.getWindow().getDecorView(), "Route");
        assertEquals(markers, map[0].getMarkers().size());
        cancel(detail);
        CarBookingTest.await(detail::isFinishing);
        assertEquals("The order is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(2, booking.sky.order(id).get("status").getAsInt());
        // Its seats are free again: another passenger's order takes all four.
        booking.sky.bookFor(booking.passengerId, 501, 4, "SHARE");

        // Back on the home screen the strip no longer holds it.
        home.pause().resume();
        CarBookingTest.await(() -> main.ordersAdapter.getItemCount() == 1
                && main.orders.get(0).getId() != id);

        // Opened again, the cancelled order can't be cancelled twice: the backend's message, and the screen stays.
        SkyDetailOrderActivity again = open(detailIntent);
        cancel(again);
        CarBookingTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && SkyBooking.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The order is already cancelled") != null);
        assertFalse(again.isFinishing());
    }

    private static SkyDetailOrderActivity open(Intent intent) throws InterruptedException {
        SkyDetailOrderActivity detail = Robolectric.buildActivity(SkyDetailOrderActivity.class, intent).setup().get();
        CarBookingTest.await(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void cancel(SkyDetailOrderActivity detail) {
        CarBookingTest.tap(detail.findViewById(R.id.cancel_btn));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        CarBookingTest.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
