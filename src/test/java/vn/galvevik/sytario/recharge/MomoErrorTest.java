package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;
import stubs.BackendStub;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.momo.MomoActivity;

/**
 * The MoMo screen as the recharge screen opens it (pan, amount): a capture the backend refuses leaves it with a
 * toast and MoMo unopened; an order not paid yet when the passenger comes back keeps it waiting, with no receipt; an
 * order the passenger cancelled in the wallet ends in the failure dialog, which closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class MomoErrorTest extends TopUpSteps {

    static ActivityController<MomoActivity> momo(String pan, String amount) {
        Intent intent = new Intent(FastMamaApplication.getInstance(), MomoActivity.class)
                .putExtra("pan", pan).putExtra("amount", amount);
        return Robolectric.buildActivity(MomoActivity.class, intent).setup();
    }

    @Test
    public void aRefusedCaptureShowsAnErrorAndOpensNoWallet() throws Exception {
        signIn();
        payment.addCard(passengerId, "VISA", "******1111", "INACTIVE");
        MomoActivity momo = momo("******1111", "100000").get();
        click(momo, R.id.buttonConfirm);
        CarBookingTest.await(() -> momo.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(momo.isFinishing());
        assertFalse(started(momo, null));
    }

    @Test
    public void anOrderStillUnpaidOnResumeKeepsWaiting() throws Exception {
        signIn();
        ActivityController<MomoActivity> controller = momo(personalCard(), "50000");
        MomoActivity momo = controller.get();
        click(momo, R.id.buttonConfirm);
        Intent wallet = next(momo, intent -> Intent.ACTION_VIEW.equals(intent.getAction())).intent;
        String orderId = Uri.parse(wallet.getDataString()).getQueryParameter("orderId");

        // Back from the wallet without paying.
        controller.pause().resume();
        CarBookingTest.await(() -> topUp.order(orderId).has("queries"));
        JsonObject order = topUp.order(orderId);
        assertEquals("PENDING", order.get("status").getAsString());
        assertFalse(started(momo, RechargeSuccessActivity.class));
        assertFalse(momo.isFinishing());
    }

    @Test
    public void anOrderCancelledInTheWalletEndsInTheFailureDialog() throws Exception {
        signIn();
        ActivityController<MomoActivity> controller = momo(personalCard(), "200000");
        MomoActivity momo = controller.get();
        click(momo, R.id.buttonConfirm);
        Intent wallet = next(momo, intent -> Intent.ACTION_VIEW.equals(intent.getAction())).intent;
        String orderId = Uri.parse(wallet.getDataString()).getQueryParameter("orderId");
        assertEquals(200, visit(BackendStub.start().url("/topup/momo/cancel?orderId=" + orderId)));

        controller.pause().resume();
        CarBookingTest.await(() -> momo.getSupportFragmentManager().findFragmentByTag("TextDialog") != null);
        Dialog failed = (Dialog) momo.getSupportFragmentManager().findFragmentByTag("TextDialog");
        assertTrue(CarBookingTest.shows(failed.getView(), momo.getString(R.string.activity_recharge_transaction_failed_desc)));
        failed.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(momo.isFinishing());
        assertFalse(started(momo, RechargeSuccessActivity.class));
    }
}
