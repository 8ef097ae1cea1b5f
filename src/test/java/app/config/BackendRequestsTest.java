package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.DataCache;
import app.session.SessionManager;
import login.LoginTask;
import mobi.sytario.core.FastMamaApplication;
import stubs.Authorized;
import stubs.BackendStub;
import stubs.TokenHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendRequestsTest.App.class)
public class BackendRequestsTest {

    public static class App extends FastMamaApplication {
        static int expired;

        @Override
        public void onSessionExpired() {
            expired++;
        }
    }

    static class Calls implements HttpRequest.Callback {
        boolean started, onMain;
        JsonElement data;
        String result;

        public void onCancel() { started = true; }
        public boolean validate(Object d) { data = (JsonElement) d; return true; }
        public void onSuccess() { end("ok"); }
        public void onError(int code, String message) { end("error " + code); }
        void end(String r) { onMain = Looper.myLooper() == Looper.getMainLooper(); result = r; }
    }

    static class Listener extends ApiRequestListener {
        JsonElement data;
        String result;

        public void onError(int code, String message) { result = "error " + code; }
        public boolean handleResponse(int code, JsonElement d) { data = d; return true; }
        public void onSuccess() { result = "ok"; }
    }

    BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        App.expired = 0;
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"7\"}"));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void httpRequestResolvesItsKeyThroughTheConfigChain() throws Exception {
        stub.endpoint("fmm.test.item", "/item/{id}", ex -> BackendStub.reply(ex, new JsonPrimitive(ex.getRequestURI().getPath())));
        boolean[] ready = {false};
        LocalBroadcastManager.getInstance(FastMamaApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { ready[0] = true; }
        }, new IntentFilter("mobi.sytario.core.httpclient.cloud.EndPointData.DATA_READY"));
        Calls calls = new Calls();
        new HttpRequest(1, "fmm.test.item", null, Collections.singletonMap("id", "42"), null, new JSONObject(), calls).start4();
        await(() -> calls.result != null);
        assertEquals("ok", calls.result);
        assertEquals("/item/42", calls.data.getAsString());
        assertTrue(calls.started && calls.onMain && ready[0]);
    }

    @Test
    public void httpRequestRefusedWith401EndsTheSession() throws Exception {
        stub.endpoint("fmm.test.gone", "/gone", ex -> BackendStub.send(ex, 401, ""));
        Calls calls = new Calls();
        new HttpRequest("fmm.test.gone", new JSONObject(), calls).start4();
        await(() -> calls.result != null);
        assertEquals("error 0", calls.result);
        assertEquals(1, App.expired);
    }

    @Test
    public void apiRequestRefreshesItsEndpointTokenAndRetries() throws Exception {
        stub.endpoint("cfcb.psm.login", "/token", new TokenHandler(stub));
        stub.endpoint("fmm.test.secure", "/secure", new Authorized(stub, ex -> BackendStub.reply(ex, BackendStub.read(ex))));
        SessionManager.getInstance().setAuthToken("session-1");
        Listener listener = new Listener();
        new ApiRequest.Builder(LoginTask.class).setUrl("fmm.test.secure").setBody(new JSONObject().put("n", 5))
                .setListener(listener).build().execute();
        await(() -> listener.result != null);
        assertEquals("ok", listener.result);
        assertEquals(5, listener.data.getAsJsonObject().get("n").getAsInt());
        assertNotNull(SessionManager.getInstance().getToken("cfcb.psm.login"));
    }

    @Test
    public void apiRequestWhoseRefreshIsRefusedEndsTheSession() throws Exception {
        stub.endpoint("cfcb.psm.login", "/token", new TokenHandler(stub));
        stub.endpoint("fmm.test.secure", "/secure", new Authorized(stub, ex -> BackendStub.reply(ex, BackendStub.read(ex))));
        new ApiRequest.Builder(LoginTask.class).setUrl("fmm.test.secure").setListener(new Listener()).build().execute();
        await(() -> App.expired == 1);
    }
}
