package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.format.TextFormat;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.CardDetailActivity;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.vimobank.CheckoutWebActivity;
import vn.galvevik.sytario.recharge.vimobank.OnlineBankListActivity;
import vn.galvevik.sytario.recharge.vimobank.RechargeDetailActivity;

/**
 * Settings → Payment → the own FC card's detail → recharge: 200,000 by online banking through a bank of the list;
 * the checkout opens the bank's page, which pays the order and returns; the receipt follows, and done closes the
 * top-up screens with RESULT_OK, and the payment methods, back through the card's detail, show the card's new balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BankTopUpTest extends TopUpSteps {

    @Test
    public void anOnlineBankTopUpGoesThroughTheBanksCheckout() throws Exception {
        signIn();
        String pan = personalCard();
        // cash, the card, add FC card, FC card
        PaymentActivity list = paymentMethods(4);
        tap(list, R.id.recyclerview, 4, 1);
        ShadowActivity.IntentForResult detailOpened = next(list, CardDetailActivity.class);
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, detailOpened.intent).setup().get();
        CarBookingTest.await(() -> detail.findViewById(R.id.btn_recharge).isShown());
        click(detail, R.id.btn_recharge);
        ShadowActivity.IntentForResult rechargeStart = next(detail, RechargeFccActivity.class);
        RechargeFccActivity recharge = Robolectric.buildActivity(RechargeFccActivity.class, rechargeStart.intent).setup().get();
        choose(recharge, 2, 1);

        ShadowActivity.IntentForResult banksStart = next(recharge, OnlineBankListActivity.class);
        assertEquals(9162, banksStart.requestCode);
        OnlineBankListActivity banks = Robolectric.buildActivity(OnlineBankListActivity.class, banksStart.intent).setup().get();
        tap(banks, R.id.bank_list, 3, 1);
        assertTrue(banks.isFinishing());
        shadowOf(recharge).receiveResult(banksStart.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

        ShadowActivity.IntentForResult detailStart = next(recharge, RechargeDetailActivity.class);
        assertEquals(1477, detailStart.requestCode);
        RechargeDetailActivity order = Robolectric.buildActivity(RechargeDetailActivity.class, detailStart.intent).setup().get();
        assertEquals(pan, text(order, R.id.textViewPan));
        assertEquals("Techcombank", text(order, R.id.textViewBank));
        click(order, R.id.buttonConfirm);

        ShadowActivity.IntentForResult checkoutStart = next(order, CheckoutWebActivity.class);
        assertEquals(2748, checkoutStart.requestCode);
        String orderId = checkoutStart.intent.getStringExtra("orderTopupId");
        assertEquals("PENDING", topUp.order(orderId).get("status").getAsString());
        CheckoutWebActivity checkout = Robolectric.buildActivity(CheckoutWebActivity.class, checkoutStart.intent).setup().get();
        WebView web = checkout.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(checkoutStart.intent.getStringExtra("url"), page);

        // The passenger pays on the bank's page, which then goes to its return page.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        HttpURLConnection bank = (HttpURLConnection) new URL(page).openConnection();
        bank.setInstanceFollowRedirects(false);
        assertEquals(302, bank.getResponseCode());
        String back = bank.getHeaderField("Location");
        assertEquals("SUCCESS", Uri.parse(back).getQueryParameter("status"));
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        assertTrue(checkout.isFinishing());
        assertEquals("APPROVED", topUp.order(orderId).get("status").getAsString());

        shadowOf(order).receiveResult(checkoutStart.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        ShadowActivity.IntentForResult receiptStart = next(order, RechargeSuccessActivity.class);
        RechargeSuccessActivity receipt = Robolectric.buildActivity(RechargeSuccessActivity.class, receiptStart.intent).setup().get();
        assertEquals(pan, text(receipt, R.id.textViewPan));
        assertEquals(orderId, text(receipt, R.id.textViewTransId));
        assertEquals("Techcombank", text(receipt, R.id.textViewPayType));
        assertEquals(TextFormat.formatWithUnit(200000, "VND"), text(receipt, R.id.textViewTotal));
        click(receipt, R.id.buttonDone);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());

        shadowOf(order).receiveResult(receiptStart.intent, Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
        shadowOf(recharge).receiveResult(detailStart.intent, Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());
        // back through the card's detail, which passes the result on: the payment methods show the new balance
        shadowOf(detail).receiveResult(rechargeStart.intent, shadowOf(recharge).getResultCode(), null);
        shadowOf(list).receiveResult(detailOpened.intent, shadowOf(detail).getResultCode(), null);
        CarBookingTest.await(() -> shows(list, 200000));
    }
}
