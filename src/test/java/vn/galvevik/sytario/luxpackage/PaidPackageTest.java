package vn.galvevik.sytario.luxpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.fare.PackageInfo2;
import app.fare.PackageStore;
import app.model.Card;
import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.LuxHandlers;
import stubs.PaymentHandlers;
import vn.galvevik.sytario.R;

/**
 * The map's VIP mode without a package opens the package list (request 101); the passenger picks a paid
 * package, pays for it with the session's card and the backend registers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PaidPackageTest {

    LuxHandlers lux;
    long sytarioId;
    long cardId;

    /** A signed-in passenger (CarBookingTest) with one linked card, the session's active card, and two packages on sale. */
    void signInWithCard() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        BackendStub stub = BackendStub.start();
        AuthHandlers auth = signIn.auth;
        lux = LuxHandlers.install(stub, signIn.booking);
        lux.addPackage("LUX30", "FastLux 30", "30 VIP rides in 30 days", 990000, 30, 30, false);
        lux.addPackage("LUX7", "FastLux 7", "7 VIP rides in 7 days", 250000, 7, 7, false);

        JsonObject user = auth.users.get("84:911000333");
        sytarioId = user.get("sytarioId").getAsLong();
        long passengerId = user.get("grPassengerId").getAsLong();
        PaymentHandlers payment = PaymentHandlers.install(stub, auth);
        payment.addPassenger(sytarioId, passengerId, "vn");
        cardId = payment.addCard(passengerId, "VISA", "******1111", "ACTIVE");
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").commit();
        // What SyncUserCardWorker does with the card list: the session keeps the country's cards.
        ArrayList<Card> cards = new Gson().fromJson(payment.cardsOf(passengerId), new TypeToken<ArrayList<Card>>() {
        }.getType());
        SessionManager.getInstance().filterItems(cards);
        assertEquals(cardId, SessionManager.getInstance().getActive().getCardId());
    }

    /** Opens the package list as CloudMapFragment's VIP mode does, from a caller, with request code 101. */
    static PaymentPackageListActivity openPackageList() {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        caller.startActivityForResult(new Intent(caller, PaymentPackageListActivity.class), 101);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        return Robolectric.buildActivity(PaymentPackageListActivity.class, started.intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The package carousel, once the screen has laid out its rows. */
    static RecyclerView carousel(Activity activity) throws InterruptedException {
        RecyclerView carousel = activity.findViewById(R.id.view_package);
        CarBookingTest.await(() -> carousel.getChildCount() > 0 && !carousel.isLayoutRequested());
        return carousel;
    }

    @Test
    public void aPaidPackageIsPaidWithTheSessionsCardAndRegistered() throws Exception {
        signInWithCard();
        assertFalse(PackageStore.getInstance().hasPackage());

        PaymentPackageListActivity list = openPackageList();
        CarBookingTest.await(() -> list.adapter.getItemCount() == 2);
        RecyclerView carousel = carousel(list);
        assertEquals("FastLux 30", text(list, R.id.title_package));
        assertEquals("30 VIP rides in 30 days", text(list, R.id.description_package));
        assertTrue(CarBookingTest.shows(carousel.getChildAt(0), "FastLux 30"));
        assertEquals(2, list.indicator.getChildCount());

        // The carousel moves to the second package: the header follows it.
        carousel.scrollToPosition(1);
        carousel(list);
        assertEquals("FastLux 7", text(list, R.id.title_package));
        carousel.scrollToPosition(0);
        carousel(list);
        assertEquals("FastLux 30", text(list, R.id.title_package));

        CarBookingTest.tap(carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAction));
        ShadowActivity.IntentForResult pay = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LuxPaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("LUX30", ((PackageInfo2) pay.intent.getSerializableExtra("package")).getPackageId());

        LuxPaymentActivity payment = Robolectric.buildActivity(LuxPaymentActivity.class, pay.intent).setup().get();
        assertEquals("**** 1111", text(payment, R.id.card_number));
        assertEquals("990000", text(payment, R.id.price));
        CarBookingTest.tap(payment.findViewById(R.id.pay_button));
        CarBookingTest.await(() -> payment.getSupportFragmentManager().findFragmentByTag("PaymentSuccessFragment") != null
                && payment.payButton.isEnabled());

        JsonObject registered = lux.registration(sytarioId);
        assertNotNull(registered);
        assertEquals("LUX30", registered.get("packageId").getAsString());
        assertEquals(String.valueOf(cardId), registered.get("cardId").getAsString());
        assertEquals(990000, registered.get("amount").getAsLong());
        assertTrue(PackageStore.getInstance().hasPackage());

        // The receipt shows the transaction; done closes the payment screen with RESULT_OK.
        DialogFragment receipt = (DialogFragment) payment.getSupportFragmentManager().findFragmentByTag("PaymentSuccessFragment");
        assertTrue(CarBookingTest.shows(receipt.getView(), registered.get("transactionId").getAsString()));
        assertTrue(CarBookingTest.shows(receipt.getView(), "**** 1111"));
        CarBookingTest.tap(receipt.getView().findViewById(2131362015));
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());

        // The list passes the result on to the map and closes.
        shadowOf(list).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }
}
