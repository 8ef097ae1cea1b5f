/*
 * Hosts a Flutter screen and opens one method channel through which Dart code sends backend
 * requests. Each call's method name becomes the request path, and its optional "request_json"
 * argument becomes the body, with the current user's sytarioId added. The reply goes back through
 * MembershipCallback. A SytaRioService hold is acquired in onStart and released in onStop, so it
 * is held only while the activity is started.
 */
package mobi.sytario.mama.membership;

import app.config.HttpRequest;
import app.session.UserProfile;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import org.json.JSONObject;

import io.flutter.plugin.common.MethodChannel;

import vn.galvevik.sytario.SytaRioService;

public class SytarioFlutterActivity extends FlutterActivity {
    /**
     * Error code reported to Flutter when parsing the arguments or building or starting the
     * request throws.
     */
    public static final int DEFAULT_CODE = 0;
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                "mobi.sytario/request_mama")
                .setMethodCallHandler(
                        (call, result) -> {
                            try {
                                // With no current user profile the call is dropped: neither
                                // success nor error is sent, so the Dart side gets no reply.
                                if (UserProfile.getCurrent() != null) {
                                    String methodName = call.method;
                                    String params = (String) call.argument("request_json");
                                    JSONObject jsonObject;
                                    // A missing argument gives an empty body that still carries
                                    // sytarioId. A malformed string makes the JSONObject
                                    // constructor throw, and the catch below reports that as an
                                    // error.
                                    if (params == null) {
                                        jsonObject = new JSONObject();
                                    } else {
                                        jsonObject = new JSONObject(params);
                                    }
                                    // Replaces any sytarioId the Dart side put in its JSON.
                                    jsonObject.put("sytarioId", UserProfile.getCurrent().getSytarioId());
                                    // Forwards the Flutter call to the backend, using the call's method name as the path
                                    new HttpRequest.Builder()
                                            .setMethod(1)
                                            .setBody(jsonObject)
                                            .setPath(methodName)
                                            .setListener(new MembershipCallback(this, result))
                                            .build().start();
                                }
                            } catch (Exception e) {
                                result.error(String.valueOf(DEFAULT_CODE), e.getMessage(), null);
                            }
                        }
                );

    }

    @Override
    protected void onStart() {
        super.onStart();
        SytaRioService.acquire(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SytaRioService.release(this);
    }
}
