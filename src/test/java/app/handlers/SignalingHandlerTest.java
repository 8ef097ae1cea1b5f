package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.transport.MessageType;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.listener.MilatroConnectionListener;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room call offered by the server, through the handler registry to the app, and refused there. */
@RunWith(RobolectricTestRunner.class)
public class SignalingHandlerTest {

    @Test
    public void roomCallInviteReachesTheAppAndHangupRefusesIt() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        BlockingQueue<MilatroCall2> calls = new LinkedBlockingQueue<>();
        client.setConnectionListener((MilatroConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MilatroConnectionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onIncomingCall2")) calls.add((MilatroCall2) args[0]);
                    return null;
                }));
        Packet p = new Packet(MessageType.VIDEO_ROOM_CALL_INVITE);
        p.rawData = "{\"callId\":\"c1\",\"fromNumber\":\"bob\",\"toNumber\":\"alice\",\"roomId\":\"r1\",\"roomToken\":\"t1\"}".getBytes("UTF-8");
        p.dataLength = p.rawData.length;

        SignalingHandler.handlers.get(p.serviceId).handle(client, p);
        MilatroCall2 call = calls.poll(60, TimeUnit.SECONDS);
        call.hangup();
        client.getExecutor().submit(() -> { }).get();

        Packet sent = (Packet) client.getSender().sendQueue.poll();
        assertEquals(MessageType.VIDEO_ROOM_CALL_STATE.id, sent.serviceId);
        assertEquals(486, sent.jsonData.getInt("code"));
        assertNull(client.getCall2sByCallId().get("c1"));
    }
}
