package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.transport.MessageType;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.video.CallRoomListener;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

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

    /** A conversation reply that lacks a required field reaches the waiting caller as an error. */
    @Test
    public void conversationRepliesMissingAFieldReportAnError() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        Object[][] replies = {{MessageType.GET_CONVERSATION, "listConvs"}, {MessageType.CHAT_CONVERSATION_LOAD, "listConvs"},
                {MessageType.CHAT_CONVERSATION_FOR_USERS, "conversations"}};
        for (int i = 0; i < replies.length; i++) {
            BlockingQueue<MilatroError> errors = new LinkedBlockingQueue<>();
            client.getCallbacks().put(i, new CallbackListener<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(MilatroError error) {
                    errors.add(error);
                }
            });
            Packet p = new Packet((MessageType) replies[i][0]);
            p.rawData = ("{\"r\":0,\"requestId\":" + i + ",\"" + replies[i][1] + "\":[{\"convId\":\"c1\"}]}").getBytes("UTF-8");
            p.dataLength = p.rawData.length;

            SignalingHandler.handlers.get(p.serviceId).handle(client, p);
            assertNotNull(replies[i][0] + " left its caller waiting", errors.poll(60, TimeUnit.SECONDS));
        }
    }

    /** The server refusing to subscribe a call's remote track is told to the call's listener. */
    @Test
    public void aRefusedTrackSubscriptionReachesTheCallListener() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();
        MilatroCall2.MilatroCallListener listener = (MilatroCall2.MilatroCallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MilatroCall2.MilatroCallListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) errors.add((Integer) args[1]);
                    return null;
                });
        MilatroCall2 call = new MilatroCall2(client, "c1", "bob", "alice");
        new CallRoomListener(client, null, listener, call).onVideoTrackAdded(new MilatroRoom(client), new MilatroVideoTrack());
        client.getExecutor().submit(() -> { }).get();
        Packet subscribe = (Packet) client.getSender().sendQueue.poll();

        Packet p = new Packet(MessageType.VIDEO_SUBSCRIBE_TRACK);
        p.rawData = ("{\"r\":5,\"requestId\":" + subscribe.jsonData.getInt("requestId") + "}").getBytes("UTF-8");
        p.dataLength = p.rawData.length;
        SignalingHandler.handlers.get(p.serviceId).handle(client, p);
        assertEquals(5, (int) errors.poll(60, TimeUnit.SECONDS));
    }
}
