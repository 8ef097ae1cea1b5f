package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Card;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.PaymentHandlers;
import vn.galvevik.sytario.linkWallet.LinkVimoActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PaymentActivityTest {

    PaymentHandlers payment;
    AuthHandlers auth;

    @Before
    public void signIn() throws Exception {
        SessionManager.clearSession();
        payment = PaymentHandlers.install(BackendStub.start(), auth = AuthHandlers.install(BackendStub.start()));
        payment.addPassenger(7, 70, "vn");
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").putBoolean("payment_add_bank_card", true).commit();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\": \"vn\"}"));
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen's payment list, once it shows count rows. */
    static RecyclerView list(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        CarBookingTest.await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    /** Signs up a new passenger, whom only the backend's accounts know; returns their passenger id. */
    long newUser() {
        com.google.gson.JsonObject user = auth.account("84", "911000444");
        new Gson().fromJson(user, UserProfile.class).save();
        return user.get("grPassengerId").getAsLong();
    }

    /** Taps the view once it lies whole on the screen. */
    static void press(View view) throws InterruptedException {
        android.graphics.Rect shown = new android.graphics.Rect();
        CarBookingTest.await(() -> view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        CarBookingTest.tap(view);
    }

    static PaymentActivity startForSelection(int selectMode) {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        PaymentActivity.startForSelection(caller, selectMode);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
    }

    @Test
    public void selectedCardBecomesTheDefaultAndReturnsToTheCaller() throws Exception {
        payment.addCard(70, "VISA", "******1111", "ACTIVE");
        long chosen = payment.addCard(70, "MASTERCARD", "******5555", "INACTIVE");
        PaymentActivity activity = startForSelection(1);
        // cash, the two cards, add-bank
        press(list(activity, 4).findViewHolderForAdapterPosition(2).itemView);
        press(activity.findViewById(R.id.btn_continue));
        until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(chosen, ((Card) shadowOf(activity).getResultIntent().getSerializableExtra("card")).getCardId());
        assertEquals("INACTIVE", payment.cardsOf(70).get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("ACTIVE", payment.cardsOf(70).get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void linkedBankCardIsAddedToTheList() throws Exception {
        long id = newUser();
        PaymentActivity activity = startForSelection(1);
        press(list(activity, 2).findViewHolderForAdapterPosition(1).itemView);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAddLinkCard");
        WebView web = dialog.getView().findViewById(R.id.typeCard);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(BackendStub.start().url("/api/api/web/add/bank-link-card?passengerId=" + id + "&")));

        // The passenger fills in the page's form; the page then goes to the result URL.
        HttpURLConnection form = (HttpURLConnection) new URL(page.replace("bank-link-card?", "bank-link-card/submit?") + "&pan=4111111111111111").openConnection();
        form.setInstanceFollowRedirects(false);
        assertEquals(302, form.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, form.getHeaderField("Location"));

        RecyclerView list = list(activity, 3);
        assertEquals("VISA", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("******1111", payment.cardsOf(id).get(0).getAsJsonObject().get("pan").getAsString());
        assertFalse(dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.purse_recharge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void paymentForAnUnpaidTripReturnsTheRoute() throws Exception {
        payment.addCard(70, "VISA", "******1111", "INACTIVE");
        payment.addUnpaidRoute(70, "R9", 30000, "CASH", "A", System.currentTimeMillis());
        Intent intent = new Intent(FastMamaApplication.getInstance(), PaymentActivity.class)
                .putExtra("view_mode", 1).putExtra("select_mode", 1).putExtra("route_id", "R9");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        press(list(activity, 2).findViewHolderForAdapterPosition(0).itemView);
        press(activity.findViewById(R.id.btn_continue));
        until(activity::isFinishing);

        assertEquals("R9", shadowOf(activity).getResultIntent().getStringExtra("route_id"));
        assertFalse(payment.isUnpaid(70, "R9"));
    }

    @Test
    public void cardDeletedFromItsDetailsIsUnlinked() throws Exception {
        payment.addCard(70, "VISA", "******1111", "INACTIVE");
        PaymentActivity list = startForSelection(0);
        press(list(list, 3).findViewHolderForAdapterPosition(1).itemView);
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, details).setup().get();
        press(activity.findViewById(R.id.btn_delete));
        // the confirm shows its message and its buttons whole: each text within its view
        for (int id : new int[] {R.id.tvMessage, R.id.btOk, R.id.btClose}) {
            TextView text = ShadowDialog.getLatestDialog().findViewById(id);
            assertTrue(text.getLayout().getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
            assertTrue(text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btOk));
        until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, payment.cardsOf(70).size());
    }

    @Test
    public void vimoWalletIsLinkedWithTheCodeSentToItsPhoneAndListed() throws Exception {
        long id = newUser();
        LinkVimoActivity activity = Robolectric.setupActivity(LinkVimoActivity.class);
        ViewPager pager = activity.findViewById(R.id.vimo_pager);
        page(activity, 0).<EditText>findViewById(R.id.vimo_input).setText("0912345678");
        press(page(activity, 0).findViewById(R.id.vimo_next));
        until(() -> pager.getCurrentItem() == 1);
        // the pager's smooth scroll to the code page advances only as frames are drawn, which this host does not
        // draw: the code page stays off the screen, so its button is clicked
        String code = payment.walletCodeFor("0912345678");
        page(activity, 1).<EditText>findViewById(R.id.vimo_input).setText(code.equals("000000") ? "111111" : "000000");
        page(activity, 1).findViewById(R.id.vimo_next).performClick();
        until(() -> "Invalid OTP".equals(page(activity, 1).<TextView>findViewById(R.id.vimo_error).getText().toString()));
        assertEquals(1, pager.getCurrentItem());
        page(activity, 1).<EditText>findViewById(R.id.vimo_input).setText(code);
        page(activity, 1).findViewById(R.id.vimo_next).performClick();
        until(() -> pager.getCurrentItem() == 2);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("VIMO", payment.cardsOf(id).get(0).getAsJsonObject().get("cardType").getAsString());
        assertEquals("0912345678", payment.cardsOf(id).get(0).getAsJsonObject().get("pan").getAsString());
        // the payment list shows it: cash, the wallet, add-bank
        RecyclerView list = list(startForSelection(1), 3);
        assertTrue(CarBookingTest.shows(list.findViewHolderForAdapterPosition(1).itemView, "0912345678"));
    }

    static View page(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }
}
