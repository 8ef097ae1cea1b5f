package com.milatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.messaging.PushTokenStore;

import com.milatro.common.SocketAddress;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SignalServer;

/** The SDK's socket session against the signalling stand-in (plain TCP: milatro.secure=false). */
@RunWith(RobolectricTestRunner.class)
public class MilatroClientTest {
    private SignalServer server;
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final List<MilatroClient> clients = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SignalServer();
    }

    @After
    public void tearDown() throws Exception {
        // Disconnected clients stop reconnecting, so none reaches the next test's server.
        for (MilatroClient client : clients) {
            client.disconnect();
            client.getExecutor().submit(() -> { }).get();
        }
        server.close();
    }

    private MilatroClient connect(String userId) throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        clients.add(client);
        client.setHost(Collections.singletonList(new SocketAddress("127.0.0.1", server.port(), "127.0.0.1")));
        client.setConnectionListener((MilatroConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MilatroConnectionListener.class}, (proxy, method, args) -> {
                    events.add(new Object[]{method.getName(), args[0], args.length > 1 ? args[1] : null});
                    return null;
                }));
        String claims = Base64.getUrlEncoder().encodeToString(("{\"userId\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8));
        client.connect("e30." + claims + ".sig");
        return client;
    }

    private Object[] next(String event) throws InterruptedException {
        for (Object[] e; (e = events.poll(60, TimeUnit.SECONDS)) != null; ) {
            if (e[0].equals(event)) return e;
        }
        throw new AssertionError("no " + event);
    }

    @Test
    public void connectAuthenticatesAndAnswersPings() throws Exception {
        MilatroClient client = connect("alice");

        assertSame(client, next("onConnectionConnected")[1]);
        assertEquals("alice", client.getUserId());
        assertEquals("1.1.8", server.authens.get(0).getString("sdkVersion"));
        server.ping();
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); server.sessions.get(0).pongs == 0 && java.time.Instant.now().isBefore(end); ) Thread.sleep(50);
        assertEquals(1, server.sessions.get(0).pongs);
    }

    @Test
    public void customMessageReachesAnotherClient() throws Exception {
        MilatroClient alice = connect("alice");
        next("onConnectionConnected");
        connect("bob");
        next("onConnectionConnected");
        BlockingQueue<String> status = new LinkedBlockingQueue<>();

        alice.sendCustomMessage("bob", new JSONObject().put("text", "hi"), new StatusListener() {
            @Override
            public void onSuccess() {
                status.add("sent");
            }
        });

        Object[] received = next("onCustomMessage");
        assertEquals("alice", received[1]);
        assertEquals("hi", ((JSONObject) received[2]).getString("text"));
        assertEquals("sent", status.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void pushTokenRegistersWithTheServerAndIsStoredAsRegistered() throws Exception {
        MilatroClient client = connect("alice");
        next("onConnectionConnected");
        BlockingQueue<String> status = new LinkedBlockingQueue<>();

        client.registerPushToken("tok-1", new StatusListener() {
            @Override
            public void onSuccess() {
                status.add("registered");
            }
        });

        assertEquals("registered", status.poll(60, TimeUnit.SECONDS));
        client.getExecutor().submit(() -> { }).get();
        assertEquals("tok-1", server.pushTokens.get("alice"));
        String key = "push_register_" + RuntimeEnvironment.getApplication().getPackageName();
        assertEquals("registered", new JSONObject(PushTokenStore.getInstance(client.getContext()).getString(key)).getString("status"));
    }

    @Test
    public void droppedConnectionReconnectsWithTheSameSession() throws Exception {
        MilatroClient client = connect("alice");
        next("onConnectionConnected");

        server.dropAll();

        assertEquals(true, next("onConnectionDisconnected")[2]);
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); server.authens.size() < 2 && java.time.Instant.now().isBefore(end); ) Thread.sleep(50);
        assertEquals(2, server.authens.size());
        assertNotNull(client.getSessionId());
        assertEquals(server.authens.get(0).getString("sessionId"), server.authens.get(1).getString("sessionId"));
    }
}
