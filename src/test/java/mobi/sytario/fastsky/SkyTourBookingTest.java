package mobi.sytario.fastsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.activities.SkySetupBookingActivity;
import mobi.sytario.fastsky.activities.SkyTourActivity;
import mobi.sytario.fastsky.ui.NumberSelectView;

/**
 * A sky tour booked from the FAST_SKY tile: the tour category (with the image the backend serves), its package on the map, a shared flight, the
 * date, the time slot and two seats (plus, plus, minus), paid with the session's card; the order opens in its detail and shows
 * in the home's current-orders strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SkyTourBookingTest {

    @Test
    public void aTourBookedFromTheTileShowsInItsDetailAndTheCurrentOrders() throws Exception {
        SkyBooking booking = new SkyBooking();
        ActivityController<FastSkyMainActivity> home = SkyBooking.openHome();
        View category = SkyBooking.row(home.get().mServicesRecyclerView, 0);
        CarBookingTest.await(() -> ((ImageView) category.findViewById(R.id.image_category)).getDrawable() instanceof BitmapDrawable);
        Intent tourIntent = SkyBooking.openCategory(home.get(), 0, SkyTourActivity.class);
        assertEquals("1", tourIntent.getStringExtra("id"));

        // The tour screen loads the category's packages once its map is ready, and draws the route.
        SkyTourActivity tour = Robolectric.buildActivity(SkyTourActivity.class, tourIntent).setup().get();
        View content = tour.findViewById(R.id.linear_layout_main_content);
        CarBookingTest.await(() -> tour.findViewById(R.id.view_action_menu).getVisibility() == View.VISIBLE
                && SkyBooking.find(content, "Shared flight") != null);
        CarBookingTest.tap(SkyBooking.find(content, "Shared flight"));
        CarBookingTest.tap(tour.findViewById(mobi.sytario.mama.R.id.button_next));
        ShadowActivity.IntentForResult setupIntent = SkyBooking.started(tour, SkySetupBookingActivity.class);
        assertEquals(2534, setupIntent.requestCode);
        assertEquals("SHARE", setupIntent.intent.getStringExtra("type"));

        // Date, time slot and two seats: plus, plus, minus.
        SkySetupBookingActivity setup = Robolectric.buildActivity(SkySetupBookingActivity.class, setupIntent.intent).setup().get();
        SkyBooking.pick(setup.findViewById(R.id.spnDate), 0);
        SkyBooking.pick(setup.findViewById(R.id.spnTrip), 0);
        NumberSelectView seats = setup.findViewById(R.id.seat_select_view);
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(2));
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(2));
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(0));
        assertEquals(2, seats.getValue());
        View next = setup.findViewById(mobi.sytario.mama.R.id.button_next);
        assertTrue(next.isEnabled());
        CarBookingTest.tap(next);
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        // The review: 2 x 2,000,000; the card books after the confirmation.
        shadowOf(tour).receiveResult(setupIntent.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.linear_layout_book_buttons).getVisibility());
        assertEquals("*1111", SkyBooking.text(tour.getWindow().getDecorView(), R.id.text_view_card_pan));
        CarBookingTest.tap(tour.findViewById(R.id.button_action_book));
        CarBookingTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CarBookingTest.await(tour::isFinishing);
        Intent detailIntent = SkyBooking.started(tour, SkyDetailOrderActivity.class).intent;

        JsonObject order = booking.sky.order(Long.parseLong(detailIntent.getStringExtra("id")));
        assertEquals(2, order.get("slot").getAsInt());
        assertEquals("SHARE", order.get("type").getAsString());
        assertEquals("DEMAND", order.get("paymentType").getAsString());
        assertEquals(String.valueOf(booking.cardId), order.get("linkCardId").getAsString());
        assertEquals(501, order.get("flightNo").getAsLong());
        assertEquals("4000000", order.get("amount").getAsString());

        // The order's detail: its code, the package, the seats taken and the card; the finish dialog.
        SkyDetailOrderActivity detail = Robolectric.buildActivity(SkyDetailOrderActivity.class, detailIntent).setup().get();
        View view = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        String code = order.get("code").getAsString();
        assertEquals("Order code: " + code, SkyBooking.text(detail.findViewById(R.id.content_view), R.id.textview_order_code));
        assertEquals("Ha Long Bay", SkyBooking.text(detail.findViewById(R.id.content_view), R.id.textview_package_name));
        assertEquals("2/4 seats booked", SkyBooking.text(view, R.id.textview_trip_slot));
        assertTrue(SkyBooking.text(view, R.id.textview_trip_info).contains("09:30"));
        assertEquals("*1111", SkyBooking.text(view, R.id.textview_payment_pan));
        CarBookingTest.await(() -> detail.getSupportFragmentManager().findFragmentByTag("OrderFinishDialog") != null);

        // Back on FastSky's home, the current-orders strip shows it.
        home.pause().resume();
        FastSkyMainActivity main = home.get();
        CarBookingTest.await(() -> main.ordersAdapter.getItemCount() == 1);
        View item = SkyBooking.row(main.mRecyclerViewCurrentOrders, 0);
        assertEquals("Ha Long Bay", SkyBooking.text(item, R.id.text_order_title));
        assertEquals("Code: " + code, SkyBooking.text(item, R.id.textview_order_code));
        assertNotNull(SkyBooking.find(item, "2/4"));
    }
}
