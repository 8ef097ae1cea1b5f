package vn.galvevik.common.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import mobi.sytario.mama.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.BackendStub;
import stubs.RentHandlers;
import vn.galvevik.sytario.RideHistoryDetailActivity;

/**
 * Trip pushes as the backend sends them when the driver ends or cancels a ride: broadcasts to the screens while the
 * app is up, notification 9001 while it is down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TripPushTest {

    final CarBookingTest ride = new CarBookingTest();
    RentHandlers history;

    static Notification notice() {
        return shadowOf(FastMamaApplication.getInstance().getSystemService(NotificationManager.class)).getNotification(9001);
    }

    /** A ride booked now on the car screen and taken by driver 7; the backend's notices go to the app. */
    FcbMainActivity rideWithADriver() throws Exception {
        ride.signIn();
        history = RentHandlers.install(BackendStub.start());
        ride.booking.notifyIn(FastMamaApplication.getInstance()).historyIn(history);
        FcbMainActivity screen = ride.bookNow();
        ride.booking.acceptBy(screen.getViewModel().getCurrentRequestCar().get().getRequestKey(), 7);
        return screen;
    }

    /** The app goes down: its screen is paused and stopped, as when the person leaves it. */
    static void leave(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the page up a third of its height at a time, slowly as a finger does, until the view lies whole in it. */
    static void scrollTo(View page, View view) {
        Rect shown = new Rect();
        for (int i = 0; i < 10 && !(view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); i++) {
            int[] at = new int[2];
            page.getLocationInWindow(at);
            float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() * 0.8f, dy = page.getHeight() / 3f;
            long t = SystemClock.uptimeMillis();
            List<MotionEvent> drag = new java.util.ArrayList<>();
            drag.add(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                drag.add(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y - dy * step / 10, 0));
            }
            drag.add(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y - dy, 0)); // held still first: no fling
            for (MotionEvent event : drag) {
                page.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRideEndedWithTheAppUpOpensItsTrip() throws Exception {
        FcbMainActivity screen = rideWithADriver();
        String key = screen.getViewModel().getCurrentRequestCar().get().getRequestKey();
        List<Intent> heard = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(FastMamaApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { heard.add(intent); }
        }, new IntentFilter("update_schedule_trip"));

        ride.booking.finish(key);
        shadowOf(Looper.getMainLooper()).idle();
        Intent trip = shadowOf(screen).getNextStartedActivity();
        assertEquals(RideHistoryDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(key, trip.getStringExtra("id"));
        assertEquals(1, heard.size());
        assertNull(notice());
    }

    @Test
    public void aRideEndedWithTheAppDownIsNotifiedAndRatedFromItsTrip() throws Exception {
        FcbMainActivity screen = rideWithADriver();
        String key = screen.getViewModel().getCurrentRequestCar().get().getRequestKey();
        leave(screen);
        ride.booking.finish(key);
        Intent opened = shadowOf(notice().contentIntent).getSavedIntent();
        assertEquals(RideHistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(key, FastMamaApplication.getInstance().getSettings().getPendingRouteId());

        // the notice opens the trip, which the ride history now holds; the passenger rates it with a comment
        RideHistoryDetailActivity trip = Robolectric.buildActivity(RideHistoryDetailActivity.class, opened).setup().get();
        TextView driver = trip.findViewById(R.id.tv_driver_name);
        CarBookingTest.await(() -> driver.getText().length() > 0 || trip.isFinishing());
        assertEquals("Tran Van Binh", driver.getText().toString());
        View page = trip.findViewById(R.id.mScrollView), stars = trip.findViewById(R.id.ratingbar);
        scrollTo(page, stars);
        CarBookingTest.tap(stars);
        ((EditText) trip.findViewById(R.id.edt_comment)).setText("Careful driver");
        View submit = trip.findViewById(R.id.btn_submit);
        scrollTo(page, submit);
        CarBookingTest.tap(submit);
        CarBookingTest.await(trip::isFinishing);
        float rating = ((android.widget.RatingBar) stars).getRating();
        assertTrue(rating > 0);
        assertEquals(String.valueOf((int) rating), history.route(key).get("rating").getAsString());
        assertEquals("Careful driver", history.route(key).get("commentRating").getAsString());
    }

    @Test
    public void aRideCancelledWithTheAppDownIsNotifiedWithTheReason() throws Exception {
        FcbMainActivity screen = rideWithADriver();
        String key = screen.getViewModel().getCurrentRequestCar().get().getRequestKey();
        leave(screen);
        ride.booking.driverCancel(key, "OTHER");
        Notification cancelled = notice();
        assertEquals(HomeActivity.class.getName(), shadowOf(cancelled.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Your ride was cancelled: Other reason", shadowOf(cancelled).getContentText().toString());
    }

    @Test
    public void anUnknownCategoryFallsThroughToItsMessage() throws Exception {
        new CarBookingTest().signIn();
        Map<String, String> data = new HashMap<>();
        data.put("category", "SOMETHING_NEW");
        data.put("message", "Hello from the operator");
        FirebaseMessagingService.deliver(FastMamaApplication.getInstance(), new RemoteMessage(data, null));
        assertEquals("Hello from the operator", shadowOf(notice()).getContentText().toString());
    }
}
