package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.config.ConfigCache;
import app.model.PushMessage;
import app.session.DataCache;
import stubs.BackendStub;
import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class SytaRioServiceTest {
    static final String TRIP_PUSH = "{\"cid\":\"%s\",\"app\":\"fcb\",\"module\":\"jwf\",\"body\":{\"n\":%d}}";
    final Application app = RuntimeEnvironment.getApplication();
    final List<PushMessage> received = new ArrayList<>();
    BackendStub stub;
    ServiceController<SytaRioService> service;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        // as FcbMainActivityV2 listens for trip pushes
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { received.add(SytaRioService.getSerializedData(i)); }
        }, new IntentFilter(SytaRioService.buildWssTopic("fcb", "jwf")));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    void fetchConfig() throws InterruptedException {
        boolean[] done = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { done[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> done[0]);
    }

    /** Starts the service as HomeActivity does at the end of login. */
    void startService() {
        SytaRioService.startServiceSafely(app);
        service = Robolectric.buildService(SytaRioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void pushForThisCountryReachesLocalReceivers() throws Exception {
        PushServer push = new PushServer().publishIn(stub);
        fetchConfig();
        startService();
        await(() -> push.sockets.size() == 1);
        push.push(String.format(TRIP_PUSH, "la", 1));
        push.push(String.format(TRIP_PUSH, "vn", 2));
        await(() -> !received.isEmpty());
        assertEquals(1, received.size());
        assertEquals(2, received.get(0).getBody().getAsJsonObject().get("n").getAsInt());
    }

    @Test
    public void newPushUrlInTheConfigMovesTheSocket() throws Exception {
        PushServer first = new PushServer().publishIn(stub);
        fetchConfig();
        startService();
        await(() -> first.sockets.size() == 1);
        PushServer second = new PushServer().publishIn(stub);
        fetchConfig();
        await(() -> second.sockets.size() == 1 && first.sockets.isEmpty());
        second.push(String.format(TRIP_PUSH, "vn", 3));
        await(() -> received.size() == 1);
    }
}
