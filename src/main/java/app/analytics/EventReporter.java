/*
 * Sends analytics data along two paths. trackEvent starts a new thread that builds a JSON object
 * of device id, UTC timestamp, event name, optional passenger id and caller properties, then hands
 * it to sendToKinesis, which puts it as one record into the stream named by the session manager's
 * config. publishAppInfo is static and does not use the singleton: it posts device and app version
 * details asynchronously and stores the returned data in the app settings. Exceptions on both
 * paths are caught and dropped, so callers get no failure signal.
 */
package app.analytics;

import app.session.KinesisConfig;

import app.session.SessionManager;
import app.session.UserProfile;

import app.config.ApiClient;
import app.config.ApiResponse;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordRequest;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import mobi.sytario.core.FastMamaApplication;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EventReporter {

    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully built object.
     */
    private static volatile EventReporter instance;
    private EventReporter() {
    }
    public static EventReporter getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }

        return instance;
    }

    // Posts device and app version info; the returned data is stored in the app settings.
    public static void publishAppInfo() {
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("deviceId", FastMamaApplication.getInstance().getSettings().getDeviceId());
            appInfo.put("os", "android");
            appInfo.put("appType", "passenger");

            // getPackageInfo throws if the package name is not found, which the outer catch
            // absorbs, so nothing is sent.
            int appVersionNumber = FastMamaApplication.getInstance().getPackageManager().getPackageInfo(FastMamaApplication.getInstance().getPackageName(), 0).versionCode;
            appInfo.put("appVersion", appVersionNumber);

            appInfo.put("stage", "product");
            // Epoch milliseconds; the UTC zone changes only the calendar fields, not this value.
            appInfo.put("createdAt", Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), appInfo.toString());

            appInfo.toString();

            // enqueue returns at once and the callbacks run later, so this method returns before
            // any reply.
            ApiClient.getService().post("https://api.example/api/info/action-publish", body).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        // Data is saved only when a body exists and its result flag is true;
                        // otherwise, and on failure, the stored value is left as it was.
                        if (response.body() != null && response.body().isResult()) {
                            response.body().getData().toString();
                            FastMamaApplication.getInstance().getSettings().setActionPublishData(response.body().getData().toString());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }
    }

    // Puts the payload as a single record into the Kinesis stream named by the session's config.
    private void sendToKinesis(String payload) {
        // The session's config is read and a new client is built on every record sent.
        KinesisConfig kinesisEndpoint = SessionManager.getInstance().getFilter();
        BasicAWSCredentials credentials = new BasicAWSCredentials(kinesisEndpoint.getAccessKey(), kinesisEndpoint.getSecretKey());
        AmazonKinesisClient kinesisClient = new AmazonKinesisClient(credentials);
        // The region is fixed here, whatever the session config holds.
        kinesisClient.setRegion(RegionUtils.getRegion(Regions.AP_SOUTHEAST_1.getName()));

        PutRecordRequest request = new PutRecordRequest();
        // A fresh random partition key per record spreads records across shards, so no order
        // between events is kept.
        request.setPartitionKey(UUID.randomUUID().toString());
        // getBytes uses the platform default charset.
        request.setData(ByteBuffer.wrap(payload.getBytes()));
        request.setStreamName(kinesisEndpoint.getStreamName());

        // putRecord blocks until the service replies, so it has to run off the calling thread, as
        // trackEvent arranges.
        Objects.toString(kinesisClient.putRecord(request));
    }


    public void trackEvent(final String eventName, final Map<String, Object> properties) {
        try {
            // Each call starts its own thread and returns at once, so events from separate calls
            // may arrive in any order.
            new Thread(() -> {
                try {
                    JSONObject body = new JSONObject();
                    body.put("deviceId", FastMamaApplication.getInstance().getSettings().getDeviceId());
                    body.put("createdAt", Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
                    body.put("eventName", eventName);

                    UserProfile userProfile = UserProfile.getCurrent();
                    // passengerId is present only when a current profile exists.
                    if (userProfile != null) {
                        body.put("passengerId", userProfile.getGrPassengerId());
                    }
                    // Properties are put after the fixed fields, so a property named "eventName"
                    // or "deviceId" replaces that value.
                    if (properties != null && !properties.isEmpty()) {
                        for (String propertyKey : properties.keySet()) {
                            body.put(propertyKey, properties.get(propertyKey));
                        }
                    }
                    sendToKinesis(body.toString());

                } catch (Exception e) {
                }
            }).start();
        } catch (Exception e) {
        }
    }
}
