package mobi.sytario.fastsky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.model.Card;
import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.objects.FastSkyMediaConfig;
import mobi.sytario.mama.home.HomeFragment;
import stubs.BackendStub;
import stubs.HomeHandlers;
import stubs.PaymentHandlers;
import stubs.SkyHandlers;

/**
 * What the FastSky tests share: a signed-in passenger with a card, the sky stand-in with a tour (4 seats, a
 * flight a day) and a wedding flight, and the FAST_SKY tile of the home screen.
 */
public class SkyBooking {

    SkyHandlers sky;
    long passengerId;
    long cardId;

    SkyBooking() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        BackendStub stub = BackendStub.start();
        JsonObject user = signIn.auth.users.get("84:911000333");
        passengerId = user.get("grPassengerId").getAsLong();
        PaymentHandlers payment = PaymentHandlers.install(stub, signIn.auth);
        payment.addPassenger(user.get("sytarioId").getAsLong(), passengerId, "vn");
        cardId = payment.addCard(passengerId, "VISA", "4111111111111111", "ACTIVE");
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").commit();
        ArrayList<Card> cards = new Gson().fromJson(payment.cardsOf(passengerId), new TypeToken<ArrayList<Card>>() {
        }.getType());
        SessionManager.getInstance().filterItems(cards);
        sky = SkyHandlers.install(stub, payment);
        // The media config of an earlier visit, which the home shows (a fetched one is kept for the next visit):
        // its slides on this machine's assets host, not the built-in ones on a host that isn't here.
        JsonObject media = new Gson().fromJson("{\"SKYTOUR\":\"HIJTYb671Ro\",\"SKYWEDDING\":\"KxgemTMQeY8\"}", JsonObject.class);
        for (String list : new String[] {"slide", "slide_wedding"}) {
            media.add(list, new Gson().toJsonTree(new String[] {stub.url("/assets/sky/" + list + "1.jpg")}));
        }
        sky.setMediaConfig(media);
        PreferenceManager.getDefaultSharedPreferences(FastMamaApplication.getInstance()).edit()
                .putString(FastSkyMediaConfig.class.getName(), media.toString()).commit();
        sky.addCategory(1, "SKYTOUR", "Sky tour");
        sky.addCategory(2, "SKYWEDDING", "Sky wedding");
        sky.addPackage(1, 11, "Ha Long Bay", 4, 8000000, 2000000, "20.91,107.01;20.95,107.05;20.93,107.10");
        sky.addTimeSlot(11, "2027-01-10", "09:30", 501);
        sky.addPackage(2, 21, "Wedding flight", 2, 5000000, 0, "21.02,105.85");
        sky.addTimeSlot(21, "2027-02-14", "16:30", 601);
    }

    /** The row at position of list, once the list shows it. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        CarBookingTest.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls view whole into sight, as a swipe does, again until the screen's layout is done and shows it whole
     * (content that a request brings in meanwhile moves it), and taps it.
     */
    public static void scrollAndTap(View view) throws InterruptedException {
        android.graphics.Rect shown = new android.graphics.Rect();
        CarBookingTest.await(() -> {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return !view.getRootView().isLayoutRequested() && view.getGlobalVisibleRect(shown)
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight();
        });
        CarBookingTest.tap(view);
    }

    /** The FAST_SKY tile of the home screen, tapped: the intent it starts. */
    static Intent tapTile() throws Exception {
        return started(tapTile("Tours", "FAST_SKY", "FastSky"), FastSkyMainActivity.class).intent;
    }

    /** The home screen with one tile (section, service type, name), which is tapped. */
    public static BaseActivity tapTile(String section, String type, String name) throws Exception {
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        home.addService(section, type, name);
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView sections = fragment.getView().findViewById(mobi.sytario.mama.R.id.mRecyclerViewService);
        CarBookingTest.await(() -> sections.getAdapter().getItemCount() == 1);
        RecyclerView tiles = row(sections, 0).findViewById(mobi.sytario.mama.R.id.section_list);
        scrollAndTap(row(tiles, 0));
        return activity;
    }

    /** FastSky's home from the tile, with its categories shown once the current orders, which come in above them, are in. */
    static ActivityController<FastSkyMainActivity> openHome() throws Exception {
        Intent intent = tapTile();
        ActivityController<FastSkyMainActivity> home = Robolectric.buildActivity(FastSkyMainActivity.class, intent).setup();
        RecyclerView categories = home.get().mServicesRecyclerView;
        CarBookingTest.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2
                && (home.get().findViewById(R.id.current_order_line_view).getVisibility() == View.GONE
                        || home.get().ordersAdapter.getItemCount() > 0));
        return home;
    }

    /** Taps the category at position; the screen it starts, which is cls. */
    static Intent openCategory(FastSkyMainActivity home, int position, Class<?> cls) throws InterruptedException {
        scrollAndTap(row(home.mServicesRecyclerView, position));
        return started(home, cls).intent;
    }

    /** The next activity started for a result whose screen is cls (the started list is the app's, shared). */
    static ShadowActivity.IntentForResult started(Activity from, Class<?> cls) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = {null};
        CarBookingTest.await(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view under root that shows text starting with the given text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * No app request is running. A selection here reaches the spinner's listener twice, and each sends its
     * request; their answers are stored in the order they come, so the next pick waits for them.
     */
    public static boolean requestsDone() {
        for (int look = 0; look < 2; look++) {
            // Looked at twice, a moment apart: a request thread just started shows its frames only once it runs.
            if (look > 0) {
                LockSupport.parkNanos(Duration.ofMillis(100).toNanos());
            }
            if (Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith("app.config.HttpRequest")))) {
                return false;
            }
        }
        return true;
    }

    /** Waits for a spinner's list and picks the row at position, as a tap in its drop-down does. */
    public static void pick(Spinner spinner, int position) throws InterruptedException {
        CarBookingTest.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position
                && requestsDone());
        spinner.setSelection(position, false);
        // As after a tap in the drop-down, the listener hears of the pick once, at the next layout; then its answer comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CarBookingTest.await(() -> spinner.getSelectedItemPosition() == position && requestsDone());
    }
}
