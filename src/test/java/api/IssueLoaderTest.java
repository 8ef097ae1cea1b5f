package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class IssueLoaderTest {

    static class Calls implements ApiCallbacks.ApiCallback {
        final String service;
        boolean started, onMain;
        String result;

        Calls(String service) { this.service = service; }

        public void onStart() { started = true; }

        public String buildRequest(HttpClient2 client) {
            try {
                return client.post(ApiEndpoints.ENDPOINT, new JSONObject().put("serviceName", service).put("n", 3).toString());
            } catch (Exception e) {
                return null;
            }
        }

        public boolean parseResponse(JSONObject response) {
            return "1000".equals(response.optJSONObject("error").optString("code")) && response.optInt("n") == 3;
        }

        public void onSuccess() { end("ok"); }
        public void onError(JSONObject response) { end("error " + response.optJSONObject("error").optString("code")); }
        void end(String r) { onMain = Looper.myLooper() == Looper.getMainLooper(); result = r; }
    }

    static Calls run(String service) throws Exception {
        Calls calls = new Calls(service);
        new IssueLoader(calls).load();
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); calls.result == null && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(calls.started && calls.onMain);
        return calls;
    }

    @Test
    public void postsTheJsonAndCallsBackOnTheMainThread() throws Exception {
        BackendStub.start().legacy.register("TEST_ECHO", request -> {
            JsonObject error = new JsonObject();
            error.addProperty("code", "1000");
            request.add("error", error);
            return request;
        });
        assertEquals("ok", run("TEST_ECHO").result);
        assertEquals("error 404", run("TEST_UNKNOWN").result);
    }
}
