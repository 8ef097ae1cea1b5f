package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.binding2.FragmentPlaceSearchBinding;
import booking.BookingViewModel;
import com.google.gson.JsonObject;
import stubs.BackendStub;
import stubs.PushServer;
import vn.galvevik.sytario.SytaRioService;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarBookingV2Test {

    final CarBookingTest ride = new CarBookingTest();

    /** Signs in with the push socket up and picks West Lake in the V2 place search; returns once a fare is chosen. */
    FcbMainActivityV2 readyToBook() throws Exception {
        PushServer push = new PushServer().publishIn(BackendStub.start());
        ride.signIn();
        ride.booking.pushTo(push);
        // the push socket, as HomeActivity starts it at the end of login
        SytaRioService.startServiceSafely(FastMamaApplication.getInstance());
        Robolectric.buildService(SytaRioService.class, shadowOf(FastMamaApplication.getInstance()).getNextStartedService()).create().startCommand(0, 1);
        CarBookingTest.await(() -> push.sockets.size() == 1);
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        FcbMainActivityV2 activity = Robolectric.buildActivity(FcbMainActivityV2.class).setup().get();
        BookingViewModel model = activity.getViewModel();
        CarBookingTest.await(() -> model.getPickupAddress().get() != null);

        View root = activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment).getView();
        FragmentPlaceSearchBinding search = (FragmentPlaceSearchBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        CarBookingTest.tap(search.cityInput); // the destination field: its first touch opens the search
        search.cityInput.setText("West Lake");
        RecyclerView results = search.suggestionList; // the list shown while the search is open
        CarBookingTest.await(() -> results.getChildCount() > 0 && CarBookingTest.shows(results.getChildAt(0), "West Lake") && !results.isLayoutRequested());
        CarBookingTest.tap(results.getChildAt(0));
        CarBookingTest.await(() -> model.getDestinationAddress().get() != null);
        assertEquals(21.0580, model.getDestinationAddress().get().getLat(), 1e-6);
        CarBookingTest.await(() -> model.getSelectedFare().get() != null);
        assertEquals("SEATS4", model.getSelectedFare().get().getType());
        return activity;
    }

    /** Taps the booking panel's book button, once the panel is laid out. */
    static void book(FcbMainActivityV2 activity) throws InterruptedException {
        View panel = activity.getSupportFragmentManager().findFragmentById(R.id.booking_panel_fragment).getView();
        CarBookingTest.await(() -> !panel.isLayoutRequested());
        CarBookingTest.tap(panel, activity.getString(R.string.book));
    }

    /** Taps the booking panel's schedule button, once the panel is laid out. */
    static void schedule(FcbMainActivityV2 activity) throws InterruptedException {
        View panel = activity.getSupportFragmentManager().findFragmentById(R.id.booking_panel_fragment).getView();
        CarBookingTest.await(() -> !panel.isLayoutRequested());
        CarBookingTest.tap(panel, activity.getString(R.string.book_schedule));
    }

    /** The first Button under the view, or null. */
    public static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * Taps the schedule confirmation's confirm and runs the main looper task by task until the create's answer is
     * handled; returns the booking steps set from the tap on. The success dialog that the answer shows can't inflate
     * here (CarScheduleSuccessDialog's numeric layout and style ids are not pinned), so its transaction is not run.
     */
    static List<Integer> confirmUntilAnswered(FcbMainActivityV2 activity, View confirm) throws InterruptedException {
        BookingViewModel model = activity.getViewModel();
        List<Integer> steps = new ArrayList<>();
        model.getBookingStep().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            public void onPropertyChanged(Observable sender, int id) { steps.add(model.getBookingStep().get()); }
        });
        CarBookingTest.tap(confirm);
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); steps.size() < 2 && java.time.Instant.now().isBefore(end); ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        return steps;
    }

    /**
     * The view that shows exactly the word: it has a size and lies within the screen, which shows no other panel's
     * book button.
     */
    static View onScreen(FcbMainActivityV2 activity, int word) {
        View decor = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(activity.getString(word)));
        assertEquals(1, found.size());
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(found.get(0).getGlobalVisibleRect(shown) && shown.height() == found.get(0).getHeight()
                && shown.height() > 0 && shown.bottom <= decor.getHeight());
        ArrayList<View> book = new ArrayList<>();
        decor.findViewsWithText(book, activity.getString(R.string.book), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(book.isEmpty());
        return found.get(0);
    }

    /** Books now to West Lake; returns once the request looks for a driver. */
    FcbMainActivityV2 bookNow() throws Exception {
        FcbMainActivityV2 activity = readyToBook();
        BookingViewModel model = activity.getViewModel();
        book(activity);
        CarBookingTest.await(() -> model.getBookingStep().get() == 3);
        CarBookingTest.await(() -> model.getCurrentRequest().get() != null);
        return activity;
    }

    @Test
    public void aCarBookedNowGetsTheDriverByPush() throws Exception {
        FcbMainActivityV2 activity = bookNow();
        BookingViewModel model = activity.getViewModel();
        JsonObject sent = ride.booking.request(model.getCurrentRequest().get().getRequestKey());
        assertEquals("SEATS4", sent.get("type").getAsString());
        assertEquals(21.0580, sent.get("endLatitude").getAsDouble(), 1e-6);

        ride.booking.acceptBy(model.getCurrentRequest().get().getRequestKey(), 7); // goes out on the push socket
        CarBookingTest.await(() -> model.getBookingStep().get() == 4);
        assertEquals("WAITING_FOR_PICKUP", model.getStatus().get());
        assertEquals("Tran Van Binh", model.getDriverInfo().get().getFullName());
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, "30A-123.45", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        // the driver panel's call and chat, on the screen, which shows no other panel's book button
        View screen = activity.getWindow().getDecorView();
        shown.clear();
        screen.findViewsWithText(shown, activity.getString(R.string.book), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
        // the driver of the board has a phone and a call id: the call offers both, the phone one dials the driver
        CarBookingTest.tap(screen, activity.getString(R.string.label_call));
        View call = activity.getSupportFragmentManager().findFragmentByTag("CallDriverDialog").getView();
        assertTrue(CarBookingTest.shows(call, "Call in the app"));
        CarBookingTest.tap(call, "Call by phone");
        assertEquals("tel:0911000007", shadowOf(activity).getNextStartedActivity().getDataString());
        CarBookingTest.tap(screen, activity.getString(R.string.label_chat));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ChatBottomSheet").isAdded());

        // the driver cancels: the push socket tells the screen, which gives the reason
        ride.booking.driverCancel(model.getCurrentRequest().get().getRequestKey(), "OTHER");
        CarBookingTest.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && CarBookingTest.shows(f.getView(), "The call was cancelled: Other reason")));
    }

    @Test
    public void theMapButtonsShowTrafficAndTheDevice() throws Exception {
        FcbMainActivityV2 activity = readyToBook();
        FcbMapFragmentV2 fragment = (FcbMapFragmentV2) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        CarBookingTest.tap(fragment.getView(), activity.getString(R.string.zoom));
        assertTrue(activity.getViewModel().getCameraLocked().get() && fragment.map.isTrafficEnabled());
        // the camera goes to the device's location
        CarBookingTest.tap(fragment.getView(), activity.getString(mobi.sytario.mama.R.string.my_location));
        CarBookingTest.await(() -> Math.abs(fragment.map.getCameraPosition().target.latitude - 21.0285) < 1e-6);
    }
}
