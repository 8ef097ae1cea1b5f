package vn.galvevik.common.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.messaging.ServerList;
import app.session.SessionManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.milatro.common.SocketAddress;

import java.util.Collections;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.call.service.CallClient;
import mobi.sytario.call.ui.InCallActivityTest;
import mobi.sytario.core.FastMamaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.SignalServer;

/** The call service's push: the call client signs in with the stored call token and registers the push token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CallPushTest {

    @Test
    public void callPushConnectsTheCallClientAndIsDroppedWithoutAKey() throws Exception {
        new CarBookingTest().signIn();
        SignalServer server = new SignalServer();
        ServerList.servers.add(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1"));
        FastMamaApplication app = FastMamaApplication.getInstance();
        RemoteMessage push = new RemoteMessage(Collections.singletonMap("milatroPushNotification", "{\"callId\":\"call-1\"}"), null);
        FirebaseMessagingService.deliverToken(app, "fcm-token-1");

        // no call token stored yet: the push is dropped
        FirebaseMessagingService.deliver(app, push);
        assertNull(CallClient.getInstance().getClient());

        SessionManager.getInstance().setCallToken(InCallActivityTest.token("v1"));
        FirebaseMessagingService.deliver(app, push);
        CarBookingTest.await(() -> CallClient.getInstance().getClient() != null && CallClient.getInstance().getClient().isConnected());
        CarBookingTest.await(() -> server.pushTokens.containsKey("v1"));
        assertEquals("fcm-token-1", server.pushTokens.get("v1"));
        assertEquals("v1", server.sessions.get(0).userId);
        server.close();
    }
}
