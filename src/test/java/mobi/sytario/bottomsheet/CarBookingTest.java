package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
import vn.galvevik.sytario.map.MapSelectLocationActivity;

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
        // A fetch whose answer went with an earlier test's main looper leaves the cache's flag set, and no fetch
        // would start again in this process.
        java.lang.reflect.Field fetching = ConfigCache.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        fetching.set(null, false);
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
        tap(search.searchText); // the destination field: its first touch opens the search
        search.searchText.setText(text);
        RecyclerView results = search.suggestionList2;
        await(() -> results.getChildCount() > 0 && shows(results.getChildAt(0), text) && !results.isLayoutRequested());
        tap(results.getChildAt(0));
    }

    /** Taps the view under root that shows exactly text, as a finger does: whatever lies on top at its centre takes it. */
    public static void tap(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text) || !v.isShown());
        assertTrue("no view shows " + text, !found.isEmpty());
        tap(found.get(0));
    }

    /**
     * Taps view as a finger does: it must be shown, have a size and lie whole inside its window, which lies inside
     * the screen; the touch goes to the window at the view's centre, so the view on top there takes it (a first touch
     * on an unfocused text field only focuses it). Then runs the main looper, as the next frames do.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect visible = new android.graphics.Rect();
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " is not whole on the screen", view.getGlobalVisibleRect(visible)
                && visible.width() == view.getWidth() && visible.height() == view.getHeight());
        View window = view.getRootView();
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view + " lies outside the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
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
    public FcbMainActivity bookNow() throws InterruptedException {
        places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        FcbMainActivity activity = openCarScreen();
        BookingViewModel model = activity.getViewModel();
        await(() -> Math.abs(model.getPickupAddress().get().getLat() - 21.0287) < 1e-6); // snapped to the nearest place

        chooseDestination(activity, "West Lake");
        await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get() != null);
        assertEquals("SEATS4", model.getServiceOption().get().getType());

        View panel = activity.getSupportFragmentManager().findFragmentById(R.id.booking_fragment).getView();
        await(() -> model.getServiceOption().get().getDisplayAmount() != null && !panel.isLayoutRequested()); // the panel shows the fare's price
        tap(panel, model.getServiceOption().get().getDisplayAmount()); // the fare, chosen already
        tap(panel, activity.getString(R.string.book));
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

        // The driver-found sheet reads in one column, with five stars; a tap on it closes it.
        DialogFragment found = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FcbDriverFound");
        await(() -> found.getView() != null && found.getView().getHeight() > 0);
        java.util.ArrayList<View> name = new java.util.ArrayList<>();
        found.getView().findViewsWithText(name, "Tran Van Binh", View.FIND_VIEWS_WITH_TEXT);
        shown.clear();
        found.getView().findViewsWithText(shown, "30A-123.45", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(name.get(0).getBottom() <= shown.get(0).getTop());
        android.widget.RatingBar stars = ((app.binding2.DriverInfoBinding) found.getView().getTag(mobi.sytario.mama.R.id.dataBinding)).ratingBar;
        assertTrue(stars.getNumStars() == 5 && stars.getWidth() < found.getView().getWidth());
        tap(found.getView());
        assertTrue(found.getDialog() == null || !found.getDialog().isShowing());

        // The driver panel's footer: each action shows its word on a frame that takes the tap; five stars.
        View decor = activity.getWindow().getDecorView();
        for (int word : new int[]{R.string.label_call, R.string.label_cancel, R.string.label_chat, R.string.label_support}) {
            shown.clear();
            decor.findViewsWithText(shown, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
            View frame = (View) shown.get(0).getParent();
            assertTrue(frame.isClickable() && frame.getHeight() > 0);
        }
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, ((app.binding2.MainActivityBinding2) root.getTag(mobi.sytario.mama.R.id.dataBinding)).layoutAcceptRequest.ratingBar.getNumStars());

        // the driver panel's call: the driver has a phone and a call id, so the dialog offers both calls
        tap(decor, activity.getString(R.string.label_call));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CallDriverDialog");
        assertTrue(shows(dialog.getView(), "Call in the app") && shows(dialog.getView(), "Call by phone"));
        assertEquals("0911000007", dialog.getArguments().getString("phone_number"));
        tap(dialog.getView().findViewById(mobi.sytario.mama.R.id.btn_phone_call));
        assertEquals("driver-7", shadowOf(activity).getNextStartedActivity().getStringExtra("to"));

        // the driver cancels the ride: the trip ends, the driver panel goes and the reason reads after the message
        booking.notifyIn(FastMamaApplication.getInstance()).driverCancel(requestKey, "OTHER");
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Dialog
                && f.getView() != null && shows(f.getView(), "The driver cancelled the trip: Other reason")));
        assertEquals("DRIVER_CANCELED", booking.request(requestKey).get("status").getAsString());
        assertEquals(null, model.getDriverInfo().get());
    }

    @Test
    public void aRideGoesOnTripOnTheDriversOnTripNotice() throws Exception {
        FcbMainActivity activity = bookNow();
        BookingViewModel model = activity.getViewModel();
        String requestKey = model.getCurrentRequestCar().get().getRequestKey();
        booking.acceptBy(requestKey, 7);
        activity.fetchCurrentStatus(); // as on the status push
        await(() -> model.getItemCount().get() == 4);
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, activity.getString(R.string.label_cancel), View.FIND_VIEWS_WITH_TEXT);
        View cancel = shown.get(0); // the driver panel's cancel, offered while the driver comes
        assertTrue(cancel.isShown());

        booking.notifyIn(FastMamaApplication.getInstance()).startTrip(requestKey); // ON_TRIP to the app's messaging service
        // The main looper runs with the clock held, so the re-sync after a minute without news can't stand in for the notice.
        for (Instant end = Instant.now().plusSeconds(60); model.getItemCount().get() != 5 && Instant.now().isBefore(end); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, model.getItemCount().get());
        assertFalse(cancel.isShown()); // on the trip the ride can no longer be cancelled
    }

    @Test
    public void aRideScheduledWithTheScheduleButtonIsStoredAsATrip() throws Exception {
        FcbMainActivity activity = CarBookingSteps.readyToBook(this);
        BookingViewModel model = activity.getViewModel();
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        View panel = fm.findFragmentById(R.id.booking_fragment).getView();
        await(() -> !panel.isLayoutRequested());
        tap(panel, activity.getString(R.string.book_schedule)); // no pickup time yet: the picker opens
        View sheet = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        app.binding2.TripCardBaseBinding picker = (app.binding2.TripCardBaseBinding) ((ViewGroup) sheet).getChildAt(0).getTag(mobi.sytario.mama.R.id.dataBinding);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        tap(picker.firstCard); // the date: tomorrow, then the time it asks next: 10:30
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        tap(date.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        tap(time.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(app.common.Utils.formatDate(day), picker.dateText.getText().toString()); // each card shows its value
        assertEquals("10:30", picker.timeText.getText().toString());
        tap(picker.actionButton); // confirm
        Long pickup = model.getTimestamp().get();
        java.util.Calendar chosen = java.util.Calendar.getInstance();
        chosen.setTimeInMillis(pickup);
        assertEquals(day.get(java.util.Calendar.DAY_OF_YEAR), chosen.get(java.util.Calendar.DAY_OF_YEAR));
        assertEquals(10 * 60 + 30, chosen.get(java.util.Calendar.HOUR_OF_DAY) * 60 + chosen.get(java.util.Calendar.MINUTE));
        await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get().getFareSchedule() != null);

        await(() -> model.getServiceOption().get().getDisplayAmount() != null && !panel.isLayoutRequested()); // the panel shows the fare's price
        tap(panel, activity.getString(R.string.book_schedule)); // with the time: the schedule dialog, which names it
        await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        View confirm = fm.findFragmentByTag("TextDialog").getView();
        assertTrue(shows(confirm, " for " + model.getServiceOption().get().getDisplayAmount()));
        tap(confirm.findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button));
        await(() -> booking.tripKeys().size() == 1);
        assertEquals(pickup.longValue(), booking.trip(booking.tripKeys().get(0)).get("pickUpDateTime").getAsLong());
        assertEquals(21.0580, booking.trip(booking.tripKeys().get(0)).get("endLatitude").getAsDouble(), 1e-6);
    }

    @Test
    public void theBikeTileBooksABikeAtItsFare() throws Exception {
        places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        booking.setRate("SEATS2", "AUTO", "VND", 5000, 4000);
        booking.addDriver(8, "Le Van Cuong", "29B1-678.90", "SEATS2", 21.0290, 105.8530);
        FcbMainActivity activity = Robolectric.buildActivity(FcbMainActivity.class,
                new android.content.Intent().putExtra("type", "FAST_BIKE")).setup().get(); // as the home screen's Bike tile starts it
        BookingViewModel model = activity.getViewModel();
        await(() -> model.getPickupAddress().get() != null);
        chooseDestination(activity, "West Lake");
        await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get() != null && model.getServiceOption().get().getFareToken() != null);
        assertEquals("SEATS2", model.getServiceOption().get().getType());

        tap(activity.getSupportFragmentManager().findFragmentById(R.id.booking_fragment).getView(), activity.getString(R.string.book));
        await(() -> booking.latestRequestKey() != null);
        com.google.gson.JsonObject made = booking.request(booking.latestRequestKey());
        assertEquals("SEATS2", made.get("type").getAsString());
        assertEquals(model.getServiceOption().get().getFareNow().longValue(), made.get("fare").getAsLong());
    }

    @Test
    public void aPersonWhoDeniedTheLocationPermissionGetsTheMapAndIsAskedOnTheLocateButton() throws Exception {
        shadowOf(FastMamaApplication.getInstance()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FcbMainActivity activity = Robolectric.buildActivity(FcbMainActivity.class).setup().get();
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment).getView();
        await(() -> !map.isLayoutRequested()); // the map loads (its location layer stays off)
        tap(map, activity.getString(mobi.sytario.mama.R.string.my_location));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && shows(ask.getWindow().getDecorView(), activity.getString(mobi.sytario.mama.R.string.location_permission_message)));
        tap(ask.getWindow().getDecorView(), activity.getString(mobi.sytario.mama.R.string.pay_dialog_close)); // its one button asks again
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPointChosenOnTheMapFromTheSearchBecomesTheDestination() throws Exception {
        places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        FcbMainActivity activity = openCarScreen();
        View search = activity.getSupportFragmentManager().findFragmentById(R.id.place_search_fragment).getView();
        tap(search, activity.getString(R.string.choose_on_map));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapSelectLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.intent.getIntExtra("o99.type_location", -1)); // the destination field

        MapSelectLocationActivity picker = Robolectric.buildActivity(MapSelectLocationActivity.class, pick.intent).setup().get();
        TextView location = picker.findViewById(mobi.sytario.mama.R.id.tvLocation);
        await(() -> location.getText().toString().startsWith("Hoan Kiem Lake"));
        tap(picker.findViewById(mobi.sytario.mama.R.id.btn_done));
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        BookingViewModel model = activity.getViewModel();
        await(() -> model.getDestinationAddress().get() != null);
        assertEquals(21.0287, model.getDestinationAddress().get().getLat(), 1e-6);
        assertEquals(105.8523, model.getDestinationAddress().get().getLng(), 1e-6);
    }
}
