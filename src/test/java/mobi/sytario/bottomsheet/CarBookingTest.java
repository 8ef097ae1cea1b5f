package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.binding2.FcbRequestingBinding;
import app.binding2.PlaceSearchBinding;
import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.BookingHandlers;
import stubs.PeopleHandlers;
import stubs.PlaceHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarBookingTest {

    public AuthHandlers auth;
    public BookingHandlers booking;
    public PlaceHandlers places;

    @Before
    public void signIn() throws Exception {
        BackendStub stub = BackendStub.start();
        auth = AuthHandlers.install(stub);
        places = PlaceHandlers.install(stub, auth);
        booking = BookingHandlers.install(stub, auth);
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        boolean[] loaded = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { loaded[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> loaded[0]);
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(stub, auth, "84", "911000333"));
        new Gson().fromJson(auth.users.get("84:911000333"), UserProfile.class).save();
        shadowOf(FastMamaApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = FastMamaApplication.getInstance().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8520);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * Runs the main looper until done holds, for up to a minute of real time: replies come in real time, which a
     * slow or busy machine stretches, while the looper's idle time is not real time. The condition is judged once a
     * round: one that held and then lapsed (a request started meanwhile) counts as held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        Instant deadline = Instant.now().plus(Duration.ofMinutes(1));
        boolean held;
        while (!(held = done.getAsBoolean()) && Instant.now().isBefore(deadline)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(held);
    }

    /** The car screen, up with its fragments and the pickup found at the device's location. */
    FcbMainActivity openCarScreen() throws InterruptedException {
        FcbMainActivity activity = Robolectric.buildActivity(FcbMainActivity.class).setup().get();
        await(() -> activity.getViewModel().getPickupAddress().get() != null);
        return activity;
    }

    /** Types the destination in the place search and taps the first result once it names the place. */
    static void chooseDestination(FcbMainActivity activity, String text) throws InterruptedException {
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.place_search_fragment).getView();
        PlaceSearchBinding search = (PlaceSearchBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        search.searchText.requestFocus();
        search.searchText.setText(text);
        RecyclerView results = search.suggestionList2;
        await(() -> {
            results.measure(0, 0);
            results.layout(0, 0, 1000, 1000);
            return results.getChildCount() > 0 && shows(results.getChildAt(0), text);
        });
        results.getChildAt(0).performClick();
    }

    /** Whether a TextView under view shows text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Books now from the device's location to West Lake; returns once the request looks for a driver. */
    FcbMainActivity bookNow() throws InterruptedException {
        places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        FcbMainActivity activity = openCarScreen();
        BookingViewModel model = activity.getViewModel();
        assertEquals(21.0287, model.getPickupAddress().get().getLat(), 1e-6);

        chooseDestination(activity, "West Lake");
        await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get() != null);
        assertEquals("SEATS4", model.getServiceOption().get().getType());

        View panel = activity.getSupportFragmentManager().findFragmentById(R.id.booking_fragment).getView();
        java.util.ArrayList<View> book = new java.util.ArrayList<>();
        panel.findViewsWithText(book, activity.getString(R.string.book), View.FIND_VIEWS_WITH_TEXT);
        book.get(0).performClick();
        await(() -> model.getItemCount().get() == 3);
        activity.fetchCurrentStatus(); // what the screen asks on resume: the request now looking for a driver
        await(() -> model.getCurrentRequestCar().get() != null);
        return activity;
    }

    @Test
    public void aCarBookedNowGetsTheDriverWhoAccepts() throws Exception {
        FcbMainActivity activity = bookNow();
        BookingViewModel model = activity.getViewModel();
        String requestKey = model.getCurrentRequestCar().get().getRequestKey();
        assertEquals("BOOKING", booking.request(requestKey).get("status").getAsString());
        assertEquals("SEATS4", booking.request(requestKey).get("type").getAsString());
        assertEquals(21.0580, booking.request(requestKey).get("endLatitude").getAsDouble(), 1e-6);

        booking.acceptBy(requestKey, 7);
        activity.fetchCurrentStatus(); // as on the status push
        await(() -> model.getDriverInfo().get() != null);
        assertEquals("Tran Van Binh", model.getDriverInfo().get().getFullName());
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, "30A-123.45", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        // the driver panel's call: the driver has a phone and a call id, so the dialog offers both calls
        java.lang.reflect.Field call = FcbRequestingBinding.class.getDeclaredField("declineContainer");
        call.setAccessible(true);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((View) call.get(root.getTag(mobi.sytario.mama.R.id.dataBinding))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CallDriverDialog");
        assertTrue(shows(dialog.getView(), "Call in the app") && shows(dialog.getView(), "Call by phone"));
        assertEquals("0911000007", dialog.getArguments().getString("phone_number"));
        dialog.getView().findViewById(mobi.sytario.mama.R.id.btn_phone_call).performClick();
        assertEquals("driver-7", shadowOf(activity).getNextStartedActivity().getStringExtra("to"));

        // the driver cancels the ride: the reason reads after the message
        FcbMainActivity.handleCancelRequest(activity, requestKey, "OTHER");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Dialog
                && shows(f.getView(), "The driver cancelled the trip: Other reason")));
    }
}
