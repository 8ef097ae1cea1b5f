package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.format.TextFormat;
import app.model.Card;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.CardDetailActivity;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.momo.MomoActivity;

/**
 * Settings → Payment → add my FC card: the new card's detail opens recharge at once (topUp); 100,000 by MoMo is
 * captured, paid on MoMo's page (no MoMo app here, so the browser path) and, back on the MoMo screen, ends on the
 * receipt; done closes MoMo and recharge with RESULT_OK, and the payment methods show the card's new balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class MomoTopUpTest extends TopUpSteps {

    @Test
    public void aMomoTopUpPaidOnItsPageEndsOnTheReceipt() throws Exception {
        signIn();
        // cash, add FC card, FC card
        PaymentActivity list = paymentMethods(3);
        tap(list, R.id.recyclerview, 3, 1);
        ShadowActivity.IntentForResult detailStart = next(list, CardDetailActivity.class);
        assertEquals(29836, detailStart.requestCode);
        String pan = ((Card) detailStart.intent.getSerializableExtra("cardData")).getPan();
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, detailStart.intent).setup().get();
        ShadowActivity.IntentForResult rechargeStart = next(detail, RechargeFccActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        RechargeFccActivity recharge = Robolectric.buildActivity(RechargeFccActivity.class, rechargeStart.intent).setup().get();
        choose(recharge, 1, 0);
        ShadowActivity.IntentForResult momoStart = next(recharge, MomoActivity.class);
        assertEquals(1466, momoStart.requestCode);
        assertEquals("100000", momoStart.intent.getStringExtra("amount"));

        ActivityController<MomoActivity> controller = Robolectric.buildActivity(MomoActivity.class, momoStart.intent).setup();
        MomoActivity momo = controller.get();
        assertEquals(pan, text(momo, R.id.textViewPan));
        click(momo, R.id.buttonConfirm);
        Intent wallet = next(momo, intent -> Intent.ACTION_VIEW.equals(intent.getAction())).intent;
        String orderId = Uri.parse(wallet.getDataString()).getQueryParameter("orderId");
        assertEquals("PENDING", topUp.order(orderId).get("status").getAsString());

        // The passenger pays on MoMo's page and comes back to the app.
        assertEquals(200, visit(wallet.getDataString()));
        controller.pause().resume();
        ShadowActivity.IntentForResult receiptStart = next(momo, RechargeSuccessActivity.class);
        assertEquals(542, receiptStart.requestCode);
        assertEquals("APPROVED", topUp.order(orderId).get("status").getAsString());

        RechargeSuccessActivity receipt = Robolectric.buildActivity(RechargeSuccessActivity.class, receiptStart.intent).setup().get();
        assertEquals(pan, text(receipt, R.id.textViewPan));
        assertEquals(orderId, text(receipt, R.id.textViewTransId));
        assertEquals(momo.getString(R.string.recharge_momo), text(receipt, R.id.textViewPayType));
        assertEquals(TextFormat.formatWithUnit(100000, "VND"), text(receipt, R.id.textViewAmount));
        assertEquals(TextFormat.formatWithUnit(100000, "VND"), text(receipt, R.id.textViewTotal));
        click(receipt, R.id.buttonDone);
        assertTrue(receipt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());

        shadowOf(momo).receiveResult(receiptStart.intent, Activity.RESULT_OK, null);
        assertTrue(momo.isFinishing());
        shadowOf(recharge).receiveResult(momoStart.intent, Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // cash, the FC card, add FC card, FC card
        assertTrue(shows(paymentMethods(4), 100000));
    }
}
