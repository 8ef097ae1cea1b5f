package mobi.sytario.mama.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.DataCache;
import app.session.UserProfile;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SytarioFlutterActivityTest {

    @Test
    public void aChannelCallGoesToTheBackendPathItNames() throws Exception {
        BackendStub.start().endpoint("sytario-on-premise-api.member-level", "/on-premise/member/level", ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonObject data = new JsonObject();
            data.addProperty("level", request.get("level").getAsInt() + 1);
            data.add("sytarioId", request.get("sytarioId"));
            BackendStub.reply(ex, data);
        });
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\": \"vn\", \"zid\": \"1\"}"));
        SytarioFlutterActivity activity = Robolectric.buildActivity(SytarioFlutterActivity.class).setup().get();

        String[] answer = new String[1];
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().deliver("mobi.sytario/request_mama",
                new MethodCall("sytario-on-premise-api.member-level", Collections.singletonMap("request_json", "{\"level\": 2}")),
                new MethodChannel.Result() {
                    public void success(Object result) { answer[0] = (String) result; }
                    public void error(String code, String message, Object details) { answer[0] = "error " + code; }
                });
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); answer[0] == null && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"level\":3,\"sytarioId\":7}", answer[0]);
    }
}
