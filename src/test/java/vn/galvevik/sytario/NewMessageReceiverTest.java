package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.core.FastMamaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.launcher.FeatureServiceRouter;
import vn.galvevik.sytario.chat.ChatService;

/** A driver's message in the ride's chat room while no chat screen is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class NewMessageReceiverTest {

    @Test
    public void driversMessageWithTheChatClosedPostsTheNotificationThatReopensTheChat() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        FastMamaApplication app = FastMamaApplication.getInstance();
        // the booking screen, once driver 7 took the ride (seen on coming back to it)
        FcbMainActivity screen = ride.bookNow();
        String requestKey = screen.getViewModel().getCurrentRequestCar().get().getRequestKey();
        ride.booking.acceptBy(requestKey, 7);
        shadowOf(app).clearStartedServices(); // the booking's own
        Instrumentation platform = InstrumentationRegistry.getInstrumentation();
        platform.callActivityOnPause(screen);
        platform.callActivityOnResume(screen);
        CarBookingTest.await(() -> screen.getViewModel().getItemCount().get() == 4);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);

        // the driver's app writes into the room
        Map<String, Object> message = new HashMap<>();
        message.put("content", "I am at the gate");
        message.put("driver", true);
        message.put("time", Timestamp.now());
        message.put("type", 1);
        FirebaseFirestore.getInstance().collection("fgchats").document("7").collection(requestKey).add(message);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        CarBookingTest.await(() -> shadowOf(notifications).getNotification(54001) != null);
        Notification shown = shadowOf(notifications).getNotification(54001);
        Intent reopen = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FeatureServiceRouter.getMainActivityClassName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra("SHOW_CHAT", false));
        assertNotNull(ChatService.messages.get(0).getMessageId());
        assertTrue(app.getSettings().hasNewMessage());

        // the notice tapped: the platform hands it to the screen on top when the manifest makes it single-top,
        // else (CLEAR_TOP) finishes that screen and starts a new one with it
        shown.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        FcbMainActivity chat = screen;
        if (app.getPackageManager().getActivityInfo(tapped.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            platform.callActivityOnPause(screen);
            platform.callActivityOnNewIntent(screen, tapped);
            platform.callActivityOnResume(screen);
        } else {
            screen.finish();
            chat = Robolectric.buildActivity(FcbMainActivity.class, tapped).setup().get();
        }
        FragmentManager fragments = chat.getSupportFragmentManager();
        CarBookingTest.await(() -> fragments.findFragmentByTag("ChatBottomSheet") != null);
    }
}
