package vn.galvevik.sytario.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.format.TextFormat;
import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.PaymentHandlers;
import stubs.TopUpHandlers;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;

/**
 * What the top-up tests share: a signed-in passenger with the payment and top-up stand-ins, and steps through the screens,
 * which measure their text as a device does (native graphics), so that the taps find each view where a person sees it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopUpSteps {

    PaymentHandlers payment;
    TopUpHandlers topUp;
    long passengerId;

    /** A signed-in passenger (CarBookingTest) known to the payment stand-in, in Vietnam, paying in VND. */
    void signIn() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        BackendStub stub = BackendStub.start();
        JsonObject user = signIn.auth.users.get("84:911000333");
        passengerId = user.get("grPassengerId").getAsLong();
        payment = PaymentHandlers.install(stub, signIn.auth);
        payment.addPassenger(user.get("sytarioId").getAsLong(), passengerId, "vn");
        topUp = TopUpHandlers.install(stub, payment);
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").putString("c_unit", "VND").putBoolean("payment_add_fcc_card", true).commit();
    }

    /** The passenger's own FC card, as the payment list's add row has the backend create it; its number. */
    String personalCard() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(BackendStub.start().url("/sytario-on-premise-api/personal-card")).openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", SessionManager.getInstance().getAuthToken());
        String body = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("pan").getAsString();
    }

    /** Settings → Payment: the payment methods (mode 0, as SettingFragment opens them), once they list count rows. */
    static PaymentActivity paymentMethods(int count) throws InterruptedException {
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        PaymentActivity.startForSelection(caller, 0);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, next(caller, PaymentActivity.class).intent).setup().get();
        rows(activity, R.id.recyclerview, count);
        return activity;
    }

    /** Whether the payment methods list a card whose balance is amount (VND). */
    static boolean shows(PaymentActivity methods, long amount) {
        return CarBookingTest.shows(methods.findViewById(R.id.recyclerview),
                methods.getString(R.string.lbl_ticket_pin, TextFormat.formatWithUnit(amount, "VND")));
    }

    /** The list, once it has count rows. */
    static RecyclerView rows(Activity activity, int listId, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        CarBookingTest.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the row at position once the list shows it. */
    static void tap(Activity activity, int listId, int count, int position) throws InterruptedException {
        RecyclerView list = rows(activity, listId, count);
        CarBookingTest.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        CarBookingTest.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void click(Activity activity, int id) {
        CarBookingTest.tap(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity started (from any screen) for the given screen class. */
    static ShadowActivity.IntentForResult next(Activity any, Class<?> screen) throws InterruptedException {
        return next(any, intent -> intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName()));
    }

    static ShadowActivity.IntentForResult next(Activity any, Predicate<Intent> wanted) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = {null};
        CarBookingTest.await(() -> {
            for (ShadowActivity.IntentForResult s; found[0] == null && (s = shadowOf(any).getNextStartedActivityForResult()) != null; ) {
                if (wanted.test(s.intent)) {
                    found[0] = s;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether any screen has started the given screen class (null: any screen at all) since the last look, without waiting. */
    static boolean started(Activity any, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        boolean seen = false;
        for (ShadowActivity.IntentForResult s; (s = shadowOf(any).getNextStartedActivityForResult()) != null; ) {
            seen |= screen == null || s.intent.getComponent() != null && screen.getName().equals(s.intent.getComponent().getClassName());
        }
        return seen;
    }

    /** Opens a page as the passenger's wallet or browser would; its status code. */
    static int visit(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        return page.getResponseCode();
    }

    /** Picks the amount and the channel (by position) on the recharge screen and continues. */
    static void choose(RechargeFccActivity recharge, int amount, int channel) throws InterruptedException {
        tap(recharge, R.id.ry_list_value, 4, amount);
        tap(recharge, R.id.ry_list_pay_type, 2, channel);
        click(recharge, R.id.buttonConfirm);
    }
}
