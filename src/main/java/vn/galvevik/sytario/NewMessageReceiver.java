package vn.galvevik.sytario;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.launcher.FeatureServiceRouter;
import app.message.Message2;

import mobi.sytario.core.FastMamaApplication;

import app.data.CityRepository;

/**
 * Handles chat broadcasts carrying a JSON message in an extra. For an incoming message it posts a
 * notification, tells in-app listeners, and stores an unread flag.
 */
public class NewMessageReceiver extends BroadcastReceiver {


    private void showMessageNotification(Context context, Message2 message) {
        try {
            Intent notificationIntent = new Intent();
            notificationIntent.setClassName(context.getPackageName(),
                    FeatureServiceRouter.getMainActivityClassName());
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("SHOW_CHAT", true);

            // Request code 0 with FLAG_UPDATE_CURRENT means every message notification shares one
            // PendingIntent, whose extras are replaced by the latest ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            String channelID = context.getString(R.string.channel_id_notification);
            Person.Builder builder2 = new Person.Builder();
            builder2.setName(context.getString(R.string.you));
            Person person = builder2.build();

            // Throws if the message has no createdAt; the outer catch then swallows it and no
            // notification is shown.
            NotificationCompat.MessagingStyle.Message message2 = new NotificationCompat.MessagingStyle.Message(
                    message.getText(),
                    message.getSentTime().toDate().getTime(),
                    person);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, channelID);

            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(16575);
            NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(person);
            style.addMessage(message2);
            builder.setStyle(style);

            builder.setPriority(2);
            builder.setDefaults(3);
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            builder.setAutoCancel(true);

            builder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) FastMamaApplication
                    .getInstance().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists keeps it, so running this for every message does not add channels.
            if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = null;
                String channelName = context.getString(R.string.you);
                mChannel = new NotificationChannel(channelID, channelName, importance);
                mChannel.setShowBadge(true);
                mChannel.enableVibration(true);
                mChannel.enableLights(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // A fixed notification id makes each new message replace the previous notification
            // instead of stacking.
            if (mNotificationManager != null)
                mNotificationManager.notify(54001, builder.build());
        } catch (Exception errr) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gson returns null for a null extra, so a missing extra fails at isIncoming() and is
        // silently dropped. Outgoing messages are ignored.
        try {
            String message = intent
                    .getStringExtra("vn.galvevik.sytario.chat.ChatService.EXTRA_CONTENT");
            Gson parser = new Gson();
            Message2 msg = parser.fromJson(message, Message2.class);
            if (msg.isFromDriver()) {
                showMessageNotification(context, msg);
                // Kept in its own try so a failed local broadcast still lets the unread flag below
                // be saved.
                try {
                    Intent hasNewMessageIntent = new Intent("vn.galvevik.mobi.sytario.sytario.HAVE_NEW_MESSAGE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(hasNewMessageIntent);
                } catch (Exception err) {

                }
                new CityRepository(context).setHasNewMessage(true);
            }
        } catch (Exception err) {
        }
    }
}
