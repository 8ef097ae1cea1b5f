package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.vimobank.RechargeDetailActivity;

/**
 * An online-bank top-up as the recharge screen opens it (pan, amount, bank) for a card the backend won't top up:
 * RECHARGE_CHECKOUT is refused, the screen shows its error toast and opens no checkout page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BankCheckoutRefusedTest extends TopUpSteps {

    @Test
    public void aRefusedCheckoutShowsAnErrorAndOpensNoBankPage() throws Exception {
        signIn();
        payment.addCard(passengerId, "VISA", "******1111", "INACTIVE");
        Intent intent = new Intent(FastMamaApplication.getInstance(), RechargeDetailActivity.class)
                .putExtra("pan", "******1111").putExtra("amount", "100000")
                .putExtra("bank", "{\"bankCode\":\"VCB\",\"bankName\":\"Vietcombank\"}");
        RechargeDetailActivity order = Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
        click(order, R.id.buttonConfirm);
        CarBookingTest.await(() -> order.getString(R.string.send_money_unknow_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(order, null));
        assertFalse(order.isFinishing());
    }
}
