package vn.galvevik.common.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.maps.BaseFragment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vn.galvevik.sytario.RideHistoryDetailActivity;

/** Trip pushes: broadcasts to the screens while the app is up, notification 9001 while it is down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TripPushTest {

    static RemoteMessage push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data, null);
    }

    @Test
    public void finishAndCancelAreBroadcastWithTheAppUpAndNotifiedWithItDown() throws Exception {
        new CarBookingTest().signIn();
        FastMamaApplication app = FastMamaApplication.getInstance();
        List<Intent> heard = new CopyOnWriteArrayList<>();
        BroadcastReceiver screens = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { heard.add(intent); }
        };
        IntentFilter filter = new IntentFilter("vn.galvevik.common.firebase.MyFirebaseMessagingService");
        filter.addAction("update_schedule_trip");
        LocalBroadcastManager.getInstance(app).registerReceiver(screens, filter);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // the app is up (a booking screen set BaseFragment.initialized)
        BaseFragment.initialized = true;
        FirebaseMessagingService.deliver(app, push("category", "FINISH_ROUTE", "routeId", "R-1"));
        FirebaseMessagingService.deliver(app, push("category", "CANCEL_REQUEST_CAR", "reason", "1", "requestKey", "REQ-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FINISH_ROUTE", heard.get(0).getStringExtra("category"));
        assertEquals("R-1", heard.get(0).getStringExtra("routeId"));
        assertEquals("update_schedule_trip", heard.get(1).getAction());
        assertEquals("CANCEL_REQUEST_CAR", heard.get(2).getStringExtra("category"));
        assertEquals("REQ-1", heard.get(2).getStringExtra("requestKey"));
        assertNull(shadowOf(notifications).getNotification(9001));

        // the app is down
        BaseFragment.initialized = false;
        FirebaseMessagingService.deliver(app, push("category", "FINISH_ROUTE", "routeId", "R-2", "message", "Thanks for riding"));
        Notification finished = shadowOf(notifications).getNotification(9001);
        assertEquals(RideHistoryDetailActivity.class.getName(), shadowOf(finished.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("R-2", shadowOf(finished.contentIntent).getSavedIntent().getStringExtra("id"));
        assertEquals("R-2", app.getSettings().getPendingRouteId());

        FirebaseMessagingService.deliver(app, push("category", "CANCEL_REQUEST_CAR", "reason", "1", "requestKey", "REQ-2"));
        Notification cancelled = shadowOf(notifications).getNotification(9001);
        assertEquals(HomeActivity.class.getName(), shadowOf(cancelled.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Your ride was cancelled: Other reason", shadowOf(cancelled).getContentText().toString());

        // an unknown category falls through to its message
        FirebaseMessagingService.deliver(app, push("category", "SOMETHING_NEW", "message", "Hello from the operator"));
        Notification unknown = shadowOf(notifications).getNotification(9001);
        assertEquals("Hello from the operator", shadowOf(unknown).getContentText().toString());
    }
}
