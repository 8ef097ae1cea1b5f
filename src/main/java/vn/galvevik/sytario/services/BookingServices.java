/*
 * Base for foreground services that wait for a car booking to resolve and then report the outcome.
 * Subclasses call showForegroundNotification, then startBookingCheck, which posts to the
 * passenger-status endpoint and polls again every 5 seconds while the status is CAR_REQUESTING or
 * the call fails. Any other status is stored through saveState and the service stops itself.
 * onDestroy then cancels pending work, may post a no-driver or driver-accepted notification when
 * BaseFragment.initialized is false, logs an analytics event, and sends the final status, driver
 * and request in a local broadcast.
 */
package vn.galvevik.sytario.services;

import app.analytics.EventReporter;
import app.api.RouteJsonParser;
import app.launcher.FeatureServiceRouter;
import app.maps.BaseFragment;
import app.session.UserProfile;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import api.IssueLoader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONObject;

import mobi.sytario.mama.R;

import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;

public abstract class BookingServices extends Service {
    /**
     * The status request in flight; each startBookingCheck cancels and replaces it, and onDestroy
     * cancels it.
     */
    private IssueLoader statusRequest;
    /**
     * Vibration timing in milliseconds for the result notifications: no delay, 500 on, 250 off,
     * then 500 on.
     */
    public static final long[] VIBRATION_PATTERN = {0, 500, 250, 500};
    /**
     * Final status recorded by saveState. While it is null, onDestroy posts no notification and
     * logs no event, but it still broadcasts.
     */
    private String status;
    /**
     * Holds the pending 5-second retry so it can be replaced by a newer one or cleared in
     * onDestroy.
     */
    private Handler timeoutHandler;
    private DriverInfoData driverInfo;
    private CurrentRequestCarData requestInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel the pending poll and any queued retry first; otherwise a late retry could call
        // startBookingCheck on a service that is already destroyed.
        if (this.statusRequest != null) {
            this.statusRequest.cancel();
            this.statusRequest = null;
        }

        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler = null;
        }

        if (this.status != null) {

            // IDLE is reported as "no driver". Every other saved status is treated as accepted,
            // but it produces a notification and an event only when driver info was returned and
            // BaseFragment.initialized is false.
            if (this.status.equals("IDLE")) {
                try {
                    // The system notification is posted only while BaseFragment.initialized is
                    // false; the analytics event below is logged either way.
                    if (!BaseFragment.initialized) {
                        Intent notificationIntent = new Intent();
                        notificationIntent.setClassName(getPackageName(), FeatureServiceRouter.getMainActivityClassName());
                        // Newer Android versions require an explicit mutability flag on
                        // PendingIntents; FLAG_ONE_SHOT lets this tap be used only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                        String CHANNEL_ID = getString(R.string.notification_service_channel);
                        Uri NOTIFICATION_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                        notifyBuilder.setSmallIcon(R.drawable.ic_stat_name);
                        notifyBuilder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));

                        NotificationCompat.BigTextStyle rc = new NotificationCompat.BigTextStyle();
                        rc.bigText(getString(R.string.notification_no_driver_found));
                        notifyBuilder.setStyle(rc);

                        notifyBuilder.setContentText(getString(R.string.notification_no_driver_found));

                        notifyBuilder.setContentTitle(getString(R.string.notification_no_driver_found_title));

                        notifyBuilder.setAutoCancel(true);
                        notifyBuilder.setSound(NOTIFICATION_SOUND);
                        notifyBuilder.setVibrate(VIBRATION_PATTERN);

                        notifyBuilder.setContentIntent(pendingIntent);

                        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Notification channels exist only from Android O. Creating a channel that
                        // already exists is harmless, so this runs each time a notification is
                        // posted.
                        if (mManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Channel Status", NotificationManager.IMPORTANCE_DEFAULT);
                            mManager.createNotificationChannel(notificationChannel);
                        }

                        // Uses a different ID from the accepted (5002) and foreground (5001)
                        // notifications, so these do not replace one another.
                        int NOTIFY_ID = 5003;
                        if (mManager != null)
                            mManager.notify(NOTIFY_ID, notifyBuilder.build());
                    }
                } catch (Exception e) {

                }

                //report notify
                notifyBookingResult(false);
            } else {
                if (this.driverInfo != null && !BaseFragment.initialized) {
                    String name = driverInfo.getFullName();
                    String plate = driverInfo.getCarNo();

                    try {

                        if (!BaseFragment.initialized) {
                            // The accepted-message template is filled with the driver's full name
                            // first and the car plate second.
                            String format = String.format(getString(R.string.notification_booking_car_accepted), name, plate);

                            Intent notificationIntent = new Intent();
                            notificationIntent.setClassName(getPackageName(), FeatureServiceRouter.getMainActivityClassName());

                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                            String CHANNEL_ID = getString(R.string.notification_service_channel);
                            Uri NOTIFICATION_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            final NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                            notifyBuilder.setSmallIcon(R.drawable.ic_stat_name);
                            notifyBuilder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));

                            NotificationCompat.BigTextStyle rc = new NotificationCompat.BigTextStyle();
                            rc.bigText(format);

                            notifyBuilder.setStyle(rc);

                            notifyBuilder.setContentText(format);

                            notifyBuilder.setContentTitle(getString(R.string.notification_booking_car_accepted_title));

                            notifyBuilder.setAutoCancel(true);
                            notifyBuilder.setSound(NOTIFICATION_SOUND);
                            notifyBuilder.setVibrate(VIBRATION_PATTERN);
                            notifyBuilder.setContentIntent(pendingIntent);

                            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                            if (mManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Channel Status", NotificationManager.IMPORTANCE_DEFAULT);
                                mManager.createNotificationChannel(notificationChannel);
                            }

                            int NOTIFY_ID = 5002;
                            if (mManager != null)
                                mManager.notify(NOTIFY_ID, notifyBuilder.build());
                        }
                    } catch (Exception ex) {

                    }

                    //report
                    notifyBookingResult(true);
                }
            }
        }

        // Sent on every destroy, whether or not a status was saved. The driver and request objects
        // go into extras, so their classes must be Parcelable or Serializable for these putExtra
        // calls to compile.
        Intent intent = new Intent("mobi.sytario.sytario.services.BookingServices.STOP");
        intent.putExtra("status", this.status);
        intent.putExtra("driver", this.driverInfo);
        intent.putExtra("request", this.requestInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Logs FG_PASSENGER_CAR_BOOKING_RESULT with result FOUND_DRIVER or NO_DRIVER. Reporter
     * exceptions are caught here so onDestroy can go on to send its broadcast.
     */
    private void notifyBookingResult(boolean success) {
        try {
            EventReporter reporter = EventReporter.getInstance();
            HashMap<String, Object> parameters = new HashMap<>();

            parameters.put("result", success ? "FOUND_DRIVER" : "NO_DRIVER");
            reporter.trackEvent("FG_PASSENGER_CAR_BOOKING_RESULT", parameters);

        } catch (Exception e) {

        }

    }

    /**
     * Records the final result for onDestroy to report. Callers set it just before stopSelf, so
     * the values are already in place when onDestroy runs.
     */
    protected void saveState(String status, DriverInfoData driverInfo, CurrentRequestCarData requestInfo) {
        this.status = status;
        this.driverInfo = driverInfo;
        this.requestInfo = requestInfo;
    }

    /**
     * Starts one status poll and cancels any earlier request first, so only the newest request is
     * live. The anonymous callback keeps its own parsed status, driver and request, and passes
     * them to the service only through saveState once the status is final.
     */
    protected void startBookingCheck() {
        try {

            if (this.statusRequest != null) {
                this.statusRequest.cancel();
                this.statusRequest = null;
            }

            this.statusRequest = new IssueLoader(new ApiCallbacks.ApiCallback() {
                private String status;
                private DriverInfoData driverInfo;
                private CurrentRequestCarData requestInfo;

                @Override
                public void onSuccess() {
                    try {
                        if (this.status.equals("CAR_REQUESTING")) {
                            // still requesting: check again after 5 seconds
                            scheduleRetry();
                        } else {
                            // A status other than CAR_REQUESTING is final. Store it before
                            // stopSelf so that onDestroy can notify and broadcast it.
                            BookingServices.this.saveState(this.status, this.driverInfo, this.requestInfo);
                            BookingServices.this.stopSelf();
                        }
                    } catch (Exception ex) {

                    }
                }

                @Override
                public String buildRequest(HttpClient2 client) {
                    try {
                        JSONObject json = new JSONObject();
                        // The service name is sent in the body as well as through the endpoint.
                        // The passenger id comes from the current user profile, so a missing
                        // profile throws here and null is returned.
                        json.put("serviceName", "API_PASSENGER_CHECK_STATUS");
                        json.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
                        return client.post(ApiEndpoints.PASSENGER_CHECK_STATUS, json.toString());
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public void onError(JSONObject error) {
                    // Errors retry on the same 5-second schedule as CAR_REQUESTING, so polling
                    // continues until a final status arrives or the service is destroyed.
                    scheduleRetry();
                }

                @Override
                public boolean parseResponse(JSONObject response) {
                    try {
                        JSONObject error = response.getJSONObject("error");
                        String errorCode = error.getString("code");

                        // Only error code "1000" can succeed. driverInfo and routeInfo are read as
                        // strings and parsed with Gson. For example, code "1000" with status ""
                        // returns false, and so does any other code.
                        if (errorCode.equals("1000")) {
                            this.driverInfo = new com.google.gson.Gson().fromJson(RouteJsonParser.optString(response, "driverInfo"),
                                    vn.galvevik.common.objects.DriverInfoData.class);

                            this.requestInfo = new com.google.gson.Gson().fromJson(RouteJsonParser.optString(response, "routeInfo"),
                                    vn.galvevik.common.objects.CurrentRequestCarData.class);

                            this.status = response.getString("status");

                            if (!TextUtils.isEmpty(this.status)) {
                                return true;
                            }
                        }
                    } catch (Exception ex) {
                        return false;
                    }
                    return false;
                }

                @Override
                public void onStart() {

                }

                // Clears any pending retry before posting a new one, so repeated errors leave a
                // single timer. The new Handler is bound to the Looper of the calling thread.
                private void scheduleRetry() {

                    if (BookingServices.this.timeoutHandler != null)
                        BookingServices.this.timeoutHandler.removeCallbacksAndMessages(null);

                    BookingServices.this.timeoutHandler = new Handler();
                    BookingServices.this.timeoutHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    BookingServices.this.startBookingCheck();
                                }
                            }, 5000
                    );
                }
            });

            this.statusRequest.execute();

        } catch (Exception e) {
        }
    }


    /**
     * Makes the service a foreground service with an ongoing, non-auto-cancel notification (ID
     * 5001) that opens the main activity. Android requires this soon after startForegroundService,
     * and both subclasses shown call it at the start of onStartCommand.
     */
    protected void showForegroundNotification() {

        Intent notificationIntent = new Intent();
        notificationIntent.setClassName(getPackageName(), FeatureServiceRouter.getMainActivityClassName());

        int NOTIFY_ID = 5001;

        // A fixed request code (10001) with FLAG_UPDATE_CURRENT reuses a single PendingIntent
        // across calls and updates it rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 10001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String CHANNEL_ID = "default";
        Notification notification;

        // From Android O a channel is required, so the platform builder is used with the "default"
        // channel. The older branch passes a channel id to NotificationCompat, which ignores it
        // before O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, BookingServices.class.getSimpleName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(BookingServices.class.getSimpleName());
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_stat_name);

            builder.setColor(ContextCompat.getColor(this.getApplicationContext()
                    , R.color.colorPrimary));

            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.notification_no_car_found_message));
            builder.setShowWhen(false);
            builder.setAutoCancel(false);
            builder.setContentIntent(pendingIntent);

            notification = builder.build();

            startForeground(NOTIFY_ID, notification);

        } else {

            String CHANNEL_NAME = getString(R.string.notification_service_channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_NAME);

            builder.setSmallIcon(R.drawable.ic_stat_name);

            builder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));

            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.notification_no_car_found_message));
            builder.setShowWhen(false);
            builder.setAutoCancel(false);
            builder.setContentIntent(pendingIntent);

            notification = builder.build();

            startForeground(NOTIFY_ID, notification);

        }


    }

    /**
     * Started-only service; returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
