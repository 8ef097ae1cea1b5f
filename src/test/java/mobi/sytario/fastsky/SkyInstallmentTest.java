package mobi.sytario.fastsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.activities.SkySetupBookingActivity;
import mobi.sytario.fastsky.activities.SkyTourActivity;
import mobi.sytario.fastsky.activities.SkyVimoPaySetupActivity;
import mobi.sytario.fastsky.activities.VimoInstallmentActivity;

/**
 * A tour of at least 3,000,000 paid in installments: Vimo's bank list and a cycle, the order created with them,
 * Vimo's page in the WebView, whose success return opens the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SkyInstallmentTest {

    @Test
    public void aTourPaidInInstallmentsGoesThroughVimosPage() throws Exception {
        SkyBooking booking = new SkyBooking();
        booking.sky.addBank("VCB", "Vietcombank", 3, 6, 12);
        booking.sky.addBank("TCB", "Techcombank", 6, 9);
        Intent tourIntent = SkyBooking.openCategory(SkyBooking.openHome().get(), 0, SkyTourActivity.class);
        SkyTourActivity tour = Robolectric.buildActivity(SkyTourActivity.class, tourIntent).setup().get();
        View content = tour.findViewById(R.id.linear_layout_main_content);
        CarBookingTest.await(() -> SkyBooking.find(content, "Shared flight") != null);
        CarBookingTest.tap(SkyBooking.find(content, "Shared flight"));
        CarBookingTest.tap(tour.findViewById(mobi.sytario.mama.R.id.button_next));
        ShadowActivity.IntentForResult setupIntent = SkyBooking.started(tour, SkySetupBookingActivity.class);
        SkySetupBookingActivity setup = Robolectric.buildActivity(SkySetupBookingActivity.class, setupIntent.intent).setup().get();
        SkyBooking.pick(setup.findViewById(R.id.spnDate), 0);
        SkyBooking.pick(setup.findViewById(R.id.spnTrip), 0);
        CarBookingTest.tap(((ViewGroup) setup.findViewById(R.id.seat_select_view)).getChildAt(2));
        CarBookingTest.tap(setup.findViewById(mobi.sytario.mama.R.id.button_next));
        shadowOf(tour).receiveResult(setupIntent.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());

        // 2 x 2,000,000: installments are offered.
        View vimo = tour.findViewById(R.id.text_view_vimo);
        assertEquals(View.VISIBLE, vimo.getVisibility());
        CarBookingTest.tap(vimo);
        ShadowActivity.IntentForResult vimoSetupIntent = SkyBooking.started(tour, SkyVimoPaySetupActivity.class);
        assertEquals(1298, vimoSetupIntent.requestCode);

        // The banks that take installments, the second one and its second cycle.
        SkyVimoPaySetupActivity vimoSetup = Robolectric.buildActivity(SkyVimoPaySetupActivity.class, vimoSetupIntent.intent).setup().get();
        Spinner banks = vimoSetup.findViewById(R.id.spinner_bank);
        CarBookingTest.await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        SkyBooking.pick(banks, 2);
        Spinner cycles = vimoSetup.findViewById(R.id.spinner_cycle);
        CarBookingTest.await(() -> cycles.getAdapter() != null && cycles.getAdapter().getCount() == 2);
        SkyBooking.pick(cycles, 1);
        CarBookingTest.tap(vimoSetup.findViewById(R.id.button_vimo_next));
        assertTrue(vimoSetup.isFinishing());
        Intent choice = shadowOf(vimoSetup).getResultIntent();
        assertEquals("TCB", choice.getStringExtra("bankCode"));
        assertEquals(9, choice.getIntExtra("cycle", 0));

        // Booked without a card: the order waits for Vimo's page.
        shadowOf(tour).receiveResult(vimoSetupIntent.intent, Activity.RESULT_OK, choice);
        assertEquals("Vimo installments", SkyBooking.text(content, R.id.text_view_card_pan));
        assertEquals(View.GONE, vimo.getVisibility());
        CarBookingTest.tap(tour.findViewById(R.id.button_action_book));
        ShadowActivity.IntentForResult pageIntent = SkyBooking.started(tour, VimoInstallmentActivity.class);
        assertEquals(3429, pageIntent.requestCode);
        long id = pageIntent.intent.getLongExtra("id", 0);
        JsonObject order = booking.sky.order(id);
        assertEquals("INSTALLMENT", order.get("paymentType").getAsString());
        assertEquals("TCB", order.get("bankCode").getAsString());
        assertEquals(9, order.get("cycle").getAsInt());
        assertEquals(1, order.get("status").getAsInt());

        // Vimo's page loads in the WebView; paying there sends it to the return URL with errorCode=SUCCESS.
        VimoInstallmentActivity page = Robolectric.buildActivity(VimoInstallmentActivity.class, pageIntent.intent).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        String url = pageIntent.intent.getStringExtra("data");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Matcher pay = Pattern.compile("href=\"([^\"]+)\"").matcher(get(url, 200));
        assertTrue(pay.find());
        HttpURLConnection payment = (HttpURLConnection) new URL(pay.group(1)).openConnection();
        payment.setInstanceFollowRedirects(false);
        assertEquals(302, payment.getResponseCode());
        String back = payment.getHeaderField("Location");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, booking.sky.order(id).get("status").getAsInt());

        // The tour screen opens the paid order's detail, which shows the installment.
        shadowOf(tour).receiveResult(pageIntent.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Intent detailIntent = SkyBooking.started(tour, SkyDetailOrderActivity.class).intent;
        assertEquals(SkyDetailOrderActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(String.valueOf(id), detailIntent.getStringExtra("id"));
        SkyDetailOrderActivity detail = Robolectric.buildActivity(SkyDetailOrderActivity.class, detailIntent).setup().get();
        CarBookingTest.await(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        assertEquals("Installments", SkyBooking.text(detail.findViewById(R.id.content_view), R.id.textview_payment_pan));
    }

    private static String get(String url, int status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(status, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
