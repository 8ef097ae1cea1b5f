package mobi.sytario.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.messaging.ServerList;

import com.milatro.common.SocketAddress;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.call.service.CallClient;
import mobi.sytario.call.service.CallManager;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.SignalServer;

/** A call that can't be placed: before the call client signs in, and to a user the call service doesn't reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class InCallRefusedTest {

    @Test
    public void callWithoutTheServiceOrToAnUnreachableUserEnds() throws Exception {
        new CarBookingTest().signIn();
        FastMamaApplication app = FastMamaApplication.getInstance();
        // CallDriverDialog's intent
        Intent call = new Intent(app, InCallActivity.class).putExtra("to", "driver-9").putExtra("user_name", "Le Van Chi")
                .putExtra("callerType", "USER");

        InCallActivity early = Robolectric.buildActivity(InCallActivity.class, call).setup().get();
        assertEquals(app.getString(R.string.in_call_not_connected), ((TextView) early.findViewById(R.id.in_call_state)).getText().toString());
        assertFalse(CallManager.getInstance().isInCall());

        SignalServer server = new SignalServer();
        ServerList.servers.add(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1"));
        CallClient.getInstance().login(app, InCallActivityTest.token("v1"), "reg-1");
        CarBookingTest.await(() -> CallClient.getInstance().getClient().isConnected());
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, call).setup().get();
        TextView state = screen.findViewById(R.id.in_call_state);
        CarBookingTest.await(screen::isFinishing);
        assertEquals("Can not make a call.", state.getText().toString());
        assertFalse(CallManager.getInstance().isInCall());
        assertTrue(server.calls.log.isEmpty());
        server.close();
    }
}
