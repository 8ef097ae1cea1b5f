package vn.galvevik.sytario.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.model.Card;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.common.objects.TopUpConfig;
import vn.galvevik.sytario.CardDetailActivity;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;

/**
 * Settings → Payment → a card's detail: the backend's top-up config (FCC_TOPUP_CONFIG) shows recharge for the
 * passenger's own FC card, which opens the recharge screen with its amounts and channels, and hides it for a bank card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TopUpButtonTest extends TopUpSteps {

    @Test
    public void onlyTheOwnFcCardOffersRecharge() throws Exception {
        signIn();
        String pan = personalCard();
        payment.addCard(passengerId, "VISA", "******1111", "INACTIVE");
        // cash, the two cards, add FC card, FC card
        PaymentActivity list = paymentMethods(5);

        tap(list, R.id.recyclerview, 5, 1);
        CardDetailActivity own = Robolectric.buildActivity(CardDetailActivity.class, next(list, CardDetailActivity.class).intent).setup().get();
        View recharge = own.findViewById(R.id.btn_recharge);
        CarBookingTest.await(() -> recharge.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.findViewById(R.id.loading_view).getVisibility());
        click(own, R.id.btn_recharge);
        ShadowActivity.IntentForResult started = next(own, RechargeFccActivity.class);
        assertEquals(pan, ((Card) started.intent.getSerializableExtra("input")).getPan());
        assertEquals(2, ((TopUpConfig) started.intent.getSerializableExtra("config")).getLstChanelConfig().size());
        RechargeFccActivity screen = Robolectric.buildActivity(RechargeFccActivity.class, started.intent).setup().get();
        assertEquals(screen.getString(R.string.recharge_pan, pan), text(screen, R.id.textViewFccPan));
        rows(screen, R.id.ry_list_value, 4);
        rows(screen, R.id.ry_list_pay_type, 2);
        assertEquals("MoMo wallet", ((TextView) rows(screen, R.id.ry_list_pay_type, 2).getChildAt(0)).getText().toString());

        tap(list, R.id.recyclerview, 5, 2);
        CardDetailActivity visa = Robolectric.buildActivity(CardDetailActivity.class, next(list, CardDetailActivity.class).intent).setup().get();
        assertEquals("******1111", text(visa, R.id.lblSubtitle));
        View loading = visa.findViewById(R.id.loading_view);
        CarBookingTest.await(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, visa.findViewById(R.id.btn_recharge).getVisibility());
        assertFalse(started(visa, RechargeFccActivity.class));
    }
}
