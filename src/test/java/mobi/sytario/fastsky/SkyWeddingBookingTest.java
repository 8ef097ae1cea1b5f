package mobi.sytario.fastsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.activities.SkyWeddingActivity;
import mobi.sytario.fastsky.activities.SkyWeddingStep2Activity;
import mobi.sytario.fastsky.ui.NumberSelectView;

/**
 * A sky-wedding flight booked from the FAST_SKY tile: the wedding category's package, a date and slot for the
 * whole aircraft, the summary with its price and the session's card, booked after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SkyWeddingBookingTest {

    @Test
    public void aWeddingFlightIsBookedForTheWholeAircraft() throws Exception {
        SkyBooking booking = new SkyBooking();
        Intent weddingIntent = SkyBooking.openCategory(SkyBooking.openHome().get(), 1, SkyWeddingActivity.class);
        assertEquals("Sky wedding", weddingIntent.getStringExtra("name"));

        // Step 1: the package's dates and slots for a private (NOW) flight, its seats fixed at the capacity.
        SkyWeddingActivity wedding = Robolectric.buildActivity(SkyWeddingActivity.class, weddingIntent).setup().get();
        assertEquals("Sky wedding", wedding.getSupportActionBar().getTitle());
        SkyBooking.pick(wedding.findViewById(R.id.spnDate), 0);
        SkyBooking.pick(wedding.findViewById(R.id.spnTrip), 0);
        assertEquals(2, ((NumberSelectView) wedding.findViewById(R.id.seat_select_view)).getValue());
        View next = wedding.findViewById(R.id.mButtonNext);
        CarBookingTest.await(next::isEnabled);
        CarBookingTest.tap(next);
        ShadowActivity.IntentForResult step2Intent = SkyBooking.started(wedding, SkyWeddingStep2Activity.class);
        assertEquals(8501, step2Intent.requestCode);

        // Step 2: the summary, then the booking with the card after the confirmation.
        SkyWeddingStep2Activity step2 = Robolectric.buildActivity(SkyWeddingStep2Activity.class, step2Intent.intent).setup().get();
        assertEquals("Wedding flight", SkyBooking.text(step2.findViewById(R.id.packageFragment), R.id.titleView));
        assertEquals("*1111", SkyBooking.text(step2.getWindow().getDecorView(), R.id.textViewCardPan));
        CarBookingTest.tap(step2.findViewById(R.id.bookButton));
        CarBookingTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CarBookingTest.await(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        long id = shadowOf(step2).getResultIntent().getLongExtra("id", 0);
        JsonObject order = booking.sky.order(id);
        assertEquals(601, order.get("flightNo").getAsLong());
        assertEquals("NOW", order.get("type").getAsString());
        assertEquals(2, order.get("slot").getAsInt());
        assertEquals(String.valueOf(booking.cardId), order.get("linkCardId").getAsString());
        assertEquals("5000000", order.get("amount").getAsString());

        // Step 1 opens the order's detail and closes.
        shadowOf(wedding).receiveResult(step2Intent.intent, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        assertTrue(wedding.isFinishing());
        Intent detail = SkyBooking.started(wedding, SkyDetailOrderActivity.class).intent;
        assertEquals(String.valueOf(id), detail.getStringExtra("id"));
    }
}
