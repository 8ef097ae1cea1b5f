/*
 * Receives push messages and routes them by their data payload. A message with a non-empty
 * milatroPushNotification value only triggers CallManager.connect with the stored call token and
 * registration id, and nothing else runs for it. Otherwise the category value picks a handler.
 * Most handlers post a system notification when BaseFragment.initialized is false, and send a
 * local broadcast with the action vn.galvevik.common.firebase.MyFirebaseMessagingService when it
 * is true. Several handlers also send an update_schedule_trip broadcast. Messages not marked
 * handled fall back to a notification built from the notification payload or from the data message
 * field.
 */
package vn.galvevik.common.firebase;

import app.maps.BaseFragment;

import app.common.Utils;

import app.session.UserProfile;

import app.session.SessionManager;

import app.settings.AnalyticsTracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import mobi.sytario.call.service.CallManager;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.HomeActivity;

import vn.galvevik.sytario.R;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.map.CloudMapFragment;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    // Vibration pattern: wait 0 ms, vibrate 500 ms, pause 250 ms, vibrate 500 ms
    private static final long[] vibratePattern = {0, 500, 250, 500};

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String milatroPushNotification = message.getData().get("milatroPushNotification");
        if (!TextUtils.isEmpty(milatroPushNotification)) {
            SessionManager sessionManager = SessionManager.getInstance();
            String appSecretKey = sessionManager.getCallToken();
            String fcmToken = sessionManager.getRegId();
            // Connecting is skipped when no call token is stored, but the method still returns
            // below. Such a message therefore never reaches the category handling or any
            // notification.
            if (!TextUtils.isEmpty(appSecretKey)) {
                CallManager.getInstance().connect(this, appSecretKey, fcmToken);
            }
            return;
        }

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            // Only the handled categories set this flag. It stays false for an unknown or missing
            // category, for the DRIVER_ categories, and when a handler throws before the flag is
            // set; in each of those cases the notification fallback further down still runs.
            boolean ok = false;
            Map<String, String> params = message.getData();
            params.toString();
            try {
                String category = params.get("category");
                // A missing category skips the switch entirely and leaves ok false.
                if (category != null)
                    switch (category) {
                        // Processing the finish route trip
                        case "FINISH_ROUTE": {
                            showFinishRouteNotification(params);
                            broadcastScheduleTripUpdate();
                            ok = true;
                            break;
                        }

                        // Processing the arrived content
                        case "ARRIVED": {
                            handleArrived(params);
                            broadcastScheduleTripUpdate();
                            ok = true;
                            break;
                        }

                        // Processing the on_trip & going content
                        case "ON_TRIP":
                        case "GO_PICKING": {
                            broadcastEventWithRequestKey(params);
                            ok = true;
                            break;
                        }

                        // Processing cancel request car content
                        case "CANCEL_REQUEST_CAR": {
                            handleCancelRequestCar(params);
                            // Refresh the schedule trip
                            broadcastScheduleTripUpdate();
                            ok = true;
                            break;
                        }

                        // Processing portal cancel request content
                        case "PORTAL_CANCEL_REQUEST": {
                            handlePortalCancelRequest(params);
                            ok = true;
                            break;
                        }

                        // Processing switch to cash payment content
                        case "SWITCH_TO_CASH_PAYMENT": {
                            handleSwitchToCashPayment(params);
                            ok = true;
                            break;
                        }
                        //expired package, confirm expired package
                        case "EXPIRED_PACKAGE":
                        case "CONFIRM_EXPIRED_PACKAGE": {
                            broadcastEventWithRequestKey(params);
                            ok = true;
                            break;
                        }
                        case "DRIVER_ACCEPT":
                        case "DRIVER_CANCEL":
                        // These three categories refresh the schedule but leave ok false. The same
                        // message can therefore also show a notification from its notification
                        // payload or its message field.
                        case "DRIVER_ARRIVED": {
                            broadcastScheduleTripUpdate();
                            break;
                        }
                    }
            } catch (Exception ignored) {
            }

            // Exceptions from the handlers are swallowed by the catch above. If one was thrown
            // before ok was set, the message is treated as unhandled.
            if (ok) {
                return;
            }
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Objects.requireNonNull(message.getNotification());
            RemoteMessage.Notification remoteMsg = message.getNotification();
            // The notification payload takes priority over the data message field, so at most one
            // of the two is shown.
            showNotification(remoteMsg.getTitle(), remoteMsg.getBody(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else if (message.getData() != null && !TextUtils.isEmpty(message.getData().get("message"))) {
            // Reached only when there is no notification payload; the data message value is shown
            // with the app name as its title.
            showDefaultNotification(message.getData().get("message"));
        }
    }

    @Override
    public void onNewToken(String token) {
        // The stored registration id is the value the milatroPushNotification branch passes to
        // CallManager.connect as the FCM token.
        SessionManager.getInstance().setRegId(token);
    }

    /**
     * When BaseFragment.initialized is false, posts a notification that opens
     * RideHistoryDetailActivity for the routeId and stores that id through setPendingRouteId.
     * Otherwise it broadcasts the category and routeId locally. The user_finish_trip analytics
     * event is logged in both cases.
     */
    private void showFinishRouteNotification(Map<String, String> params) {
        if (!BaseFragment.initialized) {
            Intent intent = new Intent(this, RideHistoryDetailActivity.class);
            intent.putExtra("id", params.get("routeId"));
            intent.putExtra("o99.is_last_route", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String message = params.get("message");
            // Combined with SINGLE_TOP, CLEAR_TOP makes an existing RideHistoryDetailActivity in
            // the task receive the intent instead of a new instance being created on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with request
            // code 0, so a tap opens the newest routeId. FLAG_ONE_SHOT lets that pending intent
            // fire once.
            int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    flag);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_red))
                            .setSmallIcon(R.drawable.common_smallicon_notification)
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (notificationManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists only updates its name and
                // description. Repeating this on every message does not reset the channel's
                // importance or sound.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            if (notificationManager != null) {
                // The fixed id 9001 is shared with showNotification, so each new notification from
                // this service replaces the one currently shown.
                notificationManager.notify(9001 /* ID of notification */, notificationBuilder.build());
            }

            // Only the notification branch persists the route id in the app settings; the
            // broadcast branch does not.
            FastMamaApplication.getInstance().getSettings().setPendingRouteId(params.get("routeId"));
        } else {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("routeId", params.get("routeId"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

        // The analytics bundle is built after either branch, so the event is logged whether the
        // notification or the broadcast was used.
        Bundle bundle = new Bundle();
        bundle.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
        bundle.putString("route_Id", params.get("routeId"));
        AnalyticsTracker.getInstance().logEventWithParams("user_finish_trip", bundle);
    }

    /**
     * When the flag is false, only the fixed arrived string is shown. The payload's message and
     * requestKey are used only in the broadcast.
     */
    private void handleArrived(Map<String, String> params) {
        if (!BaseFragment.initialized) {
            showDefaultNotification(getString(R.string.arrived));
        } else {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("message", params.get("message"));
            intent.putExtra("requestKey", params.get("requestKey"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Notifies or broadcasts the cancel reason. Then, in both cases, it confirms receipt with the
     * requestKey, clears the booking notification and clears the app settings.
     */
    private void handleCancelRequestCar(Map<String, String> params) {
        String reason = params.get("reason");
        if (!BaseFragment.initialized) {
            // The text appends the reason mapped through Utils.getCancelReason. The sound is the
            // raw resource alert from this package instead of the default tone.
            showNotification(
                    getString(R.string.app_name),
                    getString(R.string.reason_cancel_request_car) + Utils.getCancelReason(this, reason),
                    Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE +
                                    "://" + getPackageName() + "/raw/alert"));
        } else {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("reason", reason);
            intent.putExtra("requestKey", params.get("requestKey"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        // This and the two calls after it run after either branch, so the cancel is confirmed even
        // when only a broadcast was sent.
        Utils.sendConfirmReceiveCancel(params.get("requestKey"));

        CloudMapFragment.clearBookingNotification(this);
        FastMamaApplication.getInstance().getSettings().clear();
    }

    /**
     * Broadcasts the category and request key while the app UI is running.
     */
    private void broadcastEventWithRequestKey(Map<String, String> params) {
        // Nothing is shown when the flag is false. ON_TRIP, GO_PICKING and package events are then
        // dropped without a notification, yet the caller still counts them as handled.
        if (BaseFragment.initialized) {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("requestKey", params.get("requestKey"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Unlike handleArrived, the notification here shows the message text sent in the payload
     * rather than a fixed string.
     */
    private void handlePortalCancelRequest(Map<String, String> params) {
        if (!BaseFragment.initialized) {
            showDefaultNotification(params.get("message"));
        } else {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("message", params.get("message"));
            intent.putExtra("requestKey", params.get("requestKey"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Shows a fixed string resource when the flag is false. The broadcast carries only category
     * and requestKey.
     */
    private void handleSwitchToCashPayment(Map<String, String> params) {
        if (!BaseFragment.initialized) {
            showDefaultNotification(getString(R.string.swith_to_cash_payment));
        } else {
            Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
            intent.putExtra("category", params.get("category"));
            intent.putExtra("requestKey", params.get("requestKey"));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Sent whatever BaseFragment.initialized is. The intent has no extras, so receivers get only
     * the update_schedule_trip action.
     */
    private void broadcastScheduleTripUpdate() {
        Intent intent = new Intent("update_schedule_trip");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Uses the app name as the title and the default notification tone.
     */
    private void showDefaultNotification(String message) {
        showNotification(getString(R.string.app_name),
                message,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    /**
     * Shows a notification that opens the home screen when tapped.
     */
    private void showNotification(String title, String message, Uri sound) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT is absent here, unlike the finish-route notification. The
        // HomeActivity intent carries no extras, so there is nothing to update.
        int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                flag);

        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.common_smallicon_notification)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_red))
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setVibrate(vibratePattern)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (notificationManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) {
            notificationManager.notify(9001 /* ID of notification */, notificationBuilder.build());
        }
    }
}
