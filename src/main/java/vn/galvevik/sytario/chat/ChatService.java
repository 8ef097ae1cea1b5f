/*
 * Keeps a Firestore listener on the chat room fgchats/{vehicle}/{room} and collects its messages
 * into the static messages list. onStartCommand resolves the vehicle and room ids, either from the
 * intent or from the values it saved last time, and then attaches the snapshot listener again. For
 * each added document, the listener appends a deduplicated Message2. It then either pings the
 * visible chat with a local CHATTING broadcast or, when the chat is hidden, broadcasts messages
 * newer than the stored last-message time. That time lives in the "last" preference, which the
 * listener both reads and advances.
 */
package vn.galvevik.sytario.chat;

import com.google.gson.Gson;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.message.Message2;

import messaging.ChatManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatService extends Service {
    /**
     * Static, so it outlives one service instance and any re-registration. Attaching again replays
     * existing documents as ADDED, which is why additions are checked by message id.
     */
    public static List<Message2> messages = new ArrayList<>();
    /**
     * Assigned in onStartCommand before the listener is attached, so the listener's reads and
     * writes of "last" always find it set.
     */
    private SharedPreferences preferences;
    private String vehicleId;
    private String roomId;
    private ListenerRegistration messageRegistration;
    /**
     * Called for every snapshot, including metadata-only ones because of MetadataChanges.INCLUDE.
     * Errors and empty snapshots are ignored. Each change has its own try, so one bad document
     * does not drop the rest.
     */
    private EventListener<QuerySnapshot> messageListener = new EventListener<QuerySnapshot>() {

        @Override
        public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {

            QuerySnapshot snapshots = value;

            if (error == null) {
                try {
                    if (snapshots != null) {
                        Objects.requireNonNull(snapshots.getMetadata());
                    }
                    if (snapshots != null && !snapshots.isEmpty()) {
                        for (DocumentChange change : snapshots.getDocumentChanges()) {
                            try {
                            // Only ADDED is handled. Other change types fall through without
                            // effect.
                            switch (change.getType()) {
                                case ADDED: {
                                    Objects.toString(change.getDocument().getData());
                                    Gson parser = new Gson();
                                    // Turns the document map into a JSON tree and then into
                                    // Message2, so fields map by Gson's name matching. The
                                    // Firestore document id becomes the message id.
                                    Message2 message = parser.fromJson(parser.toJsonTree(change
                                            .getDocument().getData()), Message2.class);
                                    message.setMessageId(change.getDocument().getId());

                                    // Skip messages already kept in the list
                                    boolean exists = false;
                                    // Linear scan by id. With an empty list nothing matches, so
                                    // the message is added.
                                    try {
                                        for (int index = 0; index < messages.size(); index++) {
                                            if (messages.get(index).getMessageId()
                                                    .equals(message.getMessageId())) {
                                                exists = true;
                                                break;
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    if (!exists) {
                                        messages.add(message);
                                    }

                                    // The CHATTING broadcast carries no data and goes out for
                                    // every ADDED change, even one already in the list. The
                                    // visible branch still advances the last-message time, so
                                    // these messages are not later broadcast as background ones.
                                    if (ChatManager.getInstance().isVisible()) {
                                        Intent chattingIntent = new Intent("vn.galvevik.sytario" +
                                                ".chat.CHATTING");
                                        LocalBroadcastManager.getInstance(ChatService.this).sendBroadcast(chattingIntent);

                                        if (message.getSentTime() != null
                                                && message.getSentTime().toDate().getTime()
                                                > getLastMessageTime(ChatService.this)) {
                                            setLastMessageTime(ChatService.this, message
                                                    .getSentTime().toDate().getTime());
                                        }
                                    } else if (message.getSentTime() != null
                                            && message.getSentTime().toDate().getTime()
                                            > getLastMessageTime(ChatService.this)) {

                                        // Reached only when the chat is hidden and the sent time
                                        // is strictly newer than the stored one. For example, with
                                        // last = 1000, a message at 900 is kept in the list but
                                        // not broadcast, while one at 1500 is broadcast and moves
                                        // last to 1500. Messages without a sent time are never
                                        // broadcast.
                                        final Intent explicitIntent = new Intent("vn.galvevik" +
                                                ".sytario.chat.ChatService" +
                                                ".MESSAGE_FROM_BACKGROUND");
                                        explicitIntent.putExtra("vn.galvevik.sytario.chat" +
                                                        ".ChatService.EXTRA_CONTENT",
                                                parser.toJson(message));

                                        final Intent broadcast = explicitIntent;

                                        try {
                                            // MessageBroadcaster resolves receivers through the
                                            // package manager on this new thread and posts each
                                            // send to the main thread.
                                            new Thread(new MessageBroadcaster
                                                    (ChatService.this, broadcast)).start();
                                        } catch (final Exception ignored) {

                                        }

                                        // Advanced right after the thread starts, not after
                                        // delivery, so each message is handed to the broadcaster
                                        // at most once.
                                        setLastMessageTime(ChatService.this, message
                                                .getSentTime().toDate().getTime());
                                    }
                                    break;
                                }
                            }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    static long getLastMessageTime(ChatService service) {
        // Time in milliseconds of the newest message handled so far. It defaults to 0 before any,
        // so the first message with a sent time counts as new.
        return service.preferences.getLong("last", 0L);
    }

    static void setLastMessageTime(ChatService service, long time) {
        service.preferences.edit().putLong("last", time).apply();
    }

    public ChatService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Removing the registration stops snapshot callbacks; messages keeps its contents because
        // it is static.
        if (this.messageRegistration != null) {
            this.messageRegistration.remove();
            this.messageRegistration = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.preferences = this.getSharedPreferences("ChatService", Context.MODE_PRIVATE);
        if (intent != null) {
            this.vehicleId = intent.getStringExtra("vehicle");
            this.roomId = intent.getStringExtra("room");
            this.preferences.edit().putString("vehicle", this.vehicleId).apply();
            this.preferences.edit().putString("room", this.roomId).apply();
        } else {
            // A null intent comes from the system restarting the service, so the ids saved by the
            // previous start are used.
            this.vehicleId = this.preferences.getString("vehicle", (String)null);
            this.roomId = this.preferences.getString("room", (String)null);
        }

        // Both ids must be non-null to attach the listener. Otherwise the service
        // stops itself.
        if (this.vehicleId != null && this.roomId != null) {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            firestore.setFirestoreSettings((new FirebaseFirestoreSettings.Builder()).build());
            // Drops the previous registration, so repeated starts leave a single listener, on the
            // current room.
            if (this.messageRegistration != null) {
                this.messageRegistration.remove();
            }
            // Ordered by the "time" field. The first snapshot delivers every existing document as
            // ADDED.
            this.messageRegistration = firestore.collection("fgchats").document(this.vehicleId).collection(this.roomId).orderBy("time").addSnapshotListener(MetadataChanges.INCLUDE, this.messageListener);
            // START_STICKY: after the service is killed, the system restarts it with a null
            // intent.
            return 1;
        } else {
            this.stopSelf();
            // START_NOT_STICKY: with no ids there is nothing to listen to, so no restart is
            // requested.
            return 2;
        }
    }
}
