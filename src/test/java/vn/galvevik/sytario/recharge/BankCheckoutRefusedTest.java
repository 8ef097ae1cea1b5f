package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.vimobank.CheckoutWebActivity;
import vn.galvevik.sytario.recharge.vimobank.RechargeDetailActivity;

/**
 * An online-bank top-up as the recharge screen opens it (pan, amount, bank): for a card the backend won't top up,
 * RECHARGE_CHECKOUT is refused, the screen shows its error toast and opens no checkout page; a payment the bank turns
 * down on its page ends in the failure message, with no receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BankCheckoutRefusedTest extends TopUpSteps {

    static RechargeDetailActivity order(String pan) {
        Intent intent = new Intent(FastMamaApplication.getInstance(), RechargeDetailActivity.class)
                .putExtra("pan", pan).putExtra("amount", "100000")
                .putExtra("bank", "{\"bankCode\":\"VCB\",\"bankName\":\"Vietcombank\"}");
        return Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aRefusedCheckoutShowsAnErrorAndOpensNoBankPage() throws Exception {
        signIn();
        payment.addCard(passengerId, "VISA", "******1111", "INACTIVE");
        RechargeDetailActivity order = order("******1111");
        click(order, R.id.buttonConfirm);
        CarBookingTest.await(() -> order.getString(R.string.send_money_unknow_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(order, null));
        assertFalse(order.isFinishing());
    }

    @Test
    public void aPaymentTheBankTurnsDownSaysSo() throws Exception {
        signIn();
        RechargeDetailActivity order = order(personalCard());
        click(order, R.id.buttonConfirm);
        ShadowActivity.IntentForResult checkoutStart = next(order, CheckoutWebActivity.class);
        String orderId = checkoutStart.intent.getStringExtra("orderTopupId");
        CheckoutWebActivity checkout = Robolectric.buildActivity(CheckoutWebActivity.class, checkoutStart.intent).setup().get();
        WebView web = checkout.findViewById(R.id.webView);

        // The bank turns the payment down and goes to its return page.
        HttpURLConnection bank = (HttpURLConnection) new URL(BackendStub.start().url("/topup/bank/refuse?orderTopupId=" + orderId)).openConnection();
        bank.setInstanceFollowRedirects(false);
        assertEquals(302, bank.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, bank.getHeaderField("Location"));
        assertTrue(checkout.isFinishing());
        assertEquals("FAILED", topUp.order(orderId).get("status").getAsString());

        shadowOf(order).receiveResult(checkoutStart.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        CarBookingTest.await(() -> order.getSupportFragmentManager().findFragmentByTag("TextDialog") != null);
        assertTrue(CarBookingTest.shows(order.getSupportFragmentManager().findFragmentByTag("TextDialog").getView(),
                order.getString(R.string.activity_recharge_transaction_failed_desc)));
        assertFalse(started(order, RechargeSuccessActivity.class));
    }
}
