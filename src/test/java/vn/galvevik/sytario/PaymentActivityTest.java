package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import app.model.Card;
import app.session.DataCache;
import app.session.UserProfile;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.PaymentHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PaymentActivityTest {

    PaymentHandlers payment;

    @Before
    public void signIn() throws Exception {
        payment = PaymentHandlers.install(BackendStub.start());
        payment.addPassenger(7, 70, "vn", null);
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").putBoolean("payment_add_bank_card", true).commit();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\": \"vn\"}"));
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The payment list of a PaymentActivity started as the caller starts it, once rows = count. */
    static RecyclerView list(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        until(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static PaymentActivity startForSelection() {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        PaymentActivity.startForSelection(caller, 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
    }

    @Test
    public void selectedCardBecomesTheDefaultAndReturnsToTheCaller() throws Exception {
        payment.addCard(70, "VISA", "******1111", "ACTIVE");
        long chosen = payment.addCard(70, "MASTERCARD", "******5555", "INACTIVE");
        PaymentActivity activity = startForSelection();
        // cash, the two cards, add-bank
        list(activity, 4).findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.btn_continue).performClick();
        until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(chosen, ((Card) shadowOf(activity).getResultIntent().getSerializableExtra("card")).getCardId());
        assertEquals("INACTIVE", payment.cardsOf(70).get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("ACTIVE", payment.cardsOf(70).get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void linkedBankCardIsAddedToTheList() throws Exception {
        PaymentActivity activity = startForSelection();
        list(activity, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAddLinkCard");
        WebView web = dialog.getView().findViewById(R.id.typeCard);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(BackendStub.start().url("/api/api/web/add/bank-link-card?passengerId=70&")));

        // The passenger fills in the page's form; the page then goes to the result URL.
        HttpURLConnection form = (HttpURLConnection) new URL(page.replace("bank-link-card?", "bank-link-card/submit?") + "&pan=4111222233334444").openConnection();
        form.setInstanceFollowRedirects(false);
        assertEquals(302, form.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, form.getHeaderField("Location"));

        RecyclerView list = list(activity, 3);
        assertEquals("VISA", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("******4444", payment.cardsOf(70).get(0).getAsJsonObject().get("pan").getAsString());
        assertTrue(!dialog.isAdded());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
