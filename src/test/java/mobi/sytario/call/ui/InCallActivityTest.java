package mobi.sytario.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.messaging.ServerList;

import com.google.gson.JsonObject;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.common.SocketAddress;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowToast;

import stubs.SignalServer;

import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.customview.chat.ChatBottomSheet;
import vn.galvevik.sytario.CallDriverDialog;

/** The in-app call to the driver from the chat sheet, through the signalling stand-in to the driver's SDK client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class InCallActivityTest {

    /** A call token as the backend issues it (the call service's JWT naming the user). */
    public static String token(String userId) {
        return "e30." + Base64.getUrlEncoder().encodeToString(("{\"userId\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    /** The driver's app: an SDK client signed in as the given user, keeping the calls it is offered. */
    public static MilatroClient driver(String userId, List<MilatroCall> incoming) {
        MilatroClient client = new MilatroClient(FastMamaApplication.getInstance());
        client.setConnectionListener((MilatroConnectionListener) Proxy.newProxyInstance(InCallActivityTest.class.getClassLoader(),
                new Class[]{MilatroConnectionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onIncomingCall")) incoming.add((MilatroCall) args[0]);
                    return null;
                }));
        client.connect(token(userId));
        return client;
    }

    static final StatusListener IGNORE = new StatusListener() {
        public void onSuccess() { }
        public void onError(MilatroError error) { }
    };

    static void clickCallIn(AppCompatActivity host, ChatBottomSheet sheet) throws InterruptedException {
        CarBookingTest.tap(sheet.getView().findViewById(R.id.flip));
        Fragment dialog = sheet.getChildFragmentManager().findFragmentByTag("CallDriverDialog");
        CarBookingTest.tap(dialog.getView().findViewById(R.id.btn_phone_call));
    }

    @Test
    public void callFromTheChatRingsTheDriverIsAnsweredAndHungUp() throws Exception {
        new CarBookingTest().signIn();
        SignalServer server = new SignalServer();
        ServerList.servers.add(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1"));
        List<MilatroCall> offered = new CopyOnWriteArrayList<>();
        MilatroClient driverApp = driver("driver-7", offered);
        // signed in to the call service as GetCallTokenWorker does after login
        CallClient.getInstance().login(FastMamaApplication.getInstance(), token("v1"), "reg-1");
        CarBookingTest.await(() -> driverApp.isConnected() && CallClient.getInstance().getClient().isConnected());
        CarBookingTest.await(() -> "reg-1".equals(server.pushTokens.get("v1")));

        JsonObject driver = new JsonObject();
        driver.addProperty("id", 7);
        driver.addProperty("name", "Tran Van Binh");
        driver.addProperty("mobile", "0911000777");
        driver.addProperty("voiceId", "driver-7");
        driver.addProperty("milatroEnabled", 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatBottomSheet sheet = ChatBottomSheet.newInstance(DriverInfoData.fromBKBD(driver));
        sheet.show(host, host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        clickCallIn(host, sheet);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, started).setup().get();
        TextView state = screen.findViewById(R.id.in_call_state);
        assertEquals("Tran Van Binh", ((TextView) screen.findViewById(R.id.in_call_name)).getText().toString());

        CarBookingTest.await(() -> offered.size() == 1);
        MilatroCall ringing = offered.get(0);
        assertEquals("v1", ringing.getFrom());
        assertEquals("USER", new JSONObject(ringing.getCustomDataFromYourServer()).getString("callerType"));
        ringing.ringing(IGNORE);
        CarBookingTest.await(() -> "Ringing".contentEquals(state.getText()));
        ringing.answer();
        // the media may connect before the looper shows "Starting", and then "Connected" stands at once
        String connected = screen.getString(R.string.in_call_connected);
        CarBookingTest.await(() -> "Starting".contentEquals(state.getText()) || connected.contentEquals(state.getText()));
        assertTrue(CallManager.getInstance().isInCall());

        // a second call while this one runs
        clickCallIn(host, sheet);
        assertEquals(host.getString(R.string.call_left_call), ShadowToast.getTextOfLatestToast());

        CarBookingTest.tap(screen.findViewById(R.id.in_call_hangup));
        assertTrue(screen.isFinishing());
        CarBookingTest.await(() -> ringing.getState() == MilatroCall.SignalingState.ENDED);
        assertEquals("start 180 200 stop", server.calls.log.get(ringing.getCallId()).toString());
        CarBookingTest.await(() -> !CallManager.getInstance().isInCall());
        driverApp.disconnect();
        server.close();
    }
}
