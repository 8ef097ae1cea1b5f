package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestsTest {

    @Test
    public void callTraceLogIsPostedAndTheSentRangeIsPruned() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray stats = new JSONArray("[{\"100\":{}},{\"200\":{}},{\"300\":{}}]");
        PushTokenStore.getInstance(context).putString("stats", new JSONArray()
                .put(new JSONObject().put("c1", stats)).toString());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"r\":0}"));
            ApiConfig.getInstance().baseUrl = server.url("/").toString().replaceAll("/$", "");

            ChatRequests.sendCallTraceLog(context, "tok", "c1", "dev", new JSONArray("[{\"100\":{}},{\"200\":{}}]"));

            RecordedRequest request = server.takeRequest(60, TimeUnit.SECONDS);
            assertEquals("/v1/calltracelog", request.getPath());
            assertEquals("tok", request.getHeader("X-MILATRO-AUTH"));
            assertEquals("c1", new JSONObject(request.getBody().readUtf8()).getString("call_id"));
            String left = "[{\"c1\":[{\"300\":{}}]}]";
            for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !left.equals(PushTokenStore.getInstance(context).getString("stats")) && java.time.Instant.now().isBefore(end); ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(left, PushTokenStore.getInstance(context).getString("stats"));
        }
    }
}
