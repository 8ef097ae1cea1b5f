package mobi.sytario.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.messaging.ServerList;
import app.session.SessionManager;

import chat.DriverChannel;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.common.SocketAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.call.service.CallClient;
import mobi.sytario.call.service.CallManager;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.SignalServer;

/** The driver calls the passenger, before and during a ride: the call screen opens ringing, is answered, and closes when the driver hangs up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class IncomingCallTest {

    @Test
    public void driversCallRingsTheCallScreenIsAnsweredAndEndsWithTheDriversHangup() throws Exception {
        new CarBookingTest().signIn();
        FastMamaApplication app = FastMamaApplication.getInstance();
        SignalServer server = new SignalServer();
        ServerList.servers.add(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1"));
        MilatroClient driverApp = InCallActivityTest.driver("driver-7", new ArrayList<>());
        CallClient.getInstance().login(app, InCallActivityTest.token("v1"), "reg-1");
        CarBookingTest.await(() -> driverApp.isConnected() && CallClient.getInstance().getClient().isConnected());
        driverCallsAndHangsUp(app, server, driverApp);

        // during a ride the booking screen opens the chat with the driver: a second session of this user
        SessionManager.getInstance().setCallToken(InCallActivityTest.token("v1"));
        DriverChannel.getInstance().connect(app, "7", "REQ-1");
        CarBookingTest.await(() -> server.chats.conversations.size() == 1);
        driverCallsAndHangsUp(app, server, driverApp);
        driverApp.disconnect();
        server.close();
    }

    private void driverCallsAndHangsUp(FastMamaApplication app, SignalServer server, MilatroClient driverApp) throws Exception {
        List<MilatroCall.SignalingState> driverSees = new CopyOnWriteArrayList<>();
        MilatroCall call = new MilatroCall(driverApp, "driver-7", "v1");
        call.setCustom(new JSONObject().put("callerName", "Tran Van Binh").toString());
        call.setCallListener((MilatroCall.MilatroCallListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MilatroCall.MilatroCallListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSignalingStateChange")) driverSees.add((MilatroCall.SignalingState) args[1]);
                    return null;
                }));
        call.makeCall();

        Intent[] started = new Intent[1];
        CarBookingTest.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(InCallActivity.class.getName(), started[0].getComponent().getClassName());
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, started[0]).setup().get();
        assertEquals("Tran Van Binh", ((TextView) screen.findViewById(R.id.in_call_name)).getText().toString());
        CarBookingTest.await(() -> driverSees.contains(MilatroCall.SignalingState.RINGING));
        assertTrue(CallManager.getInstance().isInCall());

        CarBookingTest.tap(screen.findViewById(R.id.in_call_answer));
        CarBookingTest.await(() -> driverSees.contains(MilatroCall.SignalingState.ANSWERED));
        call.hangup();
        CarBookingTest.await(screen::isFinishing);
        assertEquals("Ended", ((TextView) screen.findViewById(R.id.in_call_state)).getText().toString());
        assertEquals("start 180 200 stop", server.calls.log.get(call.getCallId()).toString());
    }
}
