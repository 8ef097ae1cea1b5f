package chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.session.SessionManager;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall2;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.ConversationOptions;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.List;

import messaging.ChatManager;

import mobi.sytario.call.service.CallManager;

import vn.galvevik.sytario.chat.ChatService;

import org.json.JSONObject;

/**
 * The passenger's line to the driver of the current ride through the Milatro SDK: it signs the
 * SDK client in with the stored call token and opens (or, being distinct, finds again) the
 * conversation with the driver, named after the request, then hands it to ChatManager. Both booking
 * screens use it (version 1 under the name call.CallManager register/unregister).
 */
public class DriverChannel {

    private static DriverChannel instance;

    private MilatroClient client;
    private String driverId;
    private String requestKey;

    public static synchronized DriverChannel getInstance() {
        if (instance == null) {
            instance = new DriverChannel();
        }
        return instance;
    }

    /**
     * Opens the chat with the driver of the given request. Calling it again for the same driver and
     * request only signs the client in if it is not yet; another driver or request replaces the open
     * conversation.
     */
    public synchronized void connect(Context context, String driverId, String requestKey) {
        if (TextUtils.equals(this.driverId, driverId) && TextUtils.equals(this.requestKey, requestKey)) {
            if (client != null && !client.isConnected()) {
                String token = SessionManager.getInstance().getCallToken();
                if (!TextUtils.isEmpty(token)) {
                    client.connect(token);
                }
            }
            return;
        }
        this.driverId = driverId;
        this.requestKey = requestKey;
        ChatManager.getInstance().close();
        // The driver's messages also come through the ride's Firestore room, which posts them as
        // notifications while no chat screen is in front.
        context.startService(new Intent(context, ChatService.class).putExtra("vehicle", driverId).putExtra("room", requestKey));
        if (client == null) {
            client = new MilatroClient(context.getApplicationContext());
            client.setConnectionListener(connectionListener);
        }
        if (client.isConnected()) {
            openConversation();
        } else {
            // Without a call token (GetCallTokenWorker has not got one yet) the SDK cannot sign in.
            String token = SessionManager.getInstance().getCallToken();
            if (!TextUtils.isEmpty(token)) {
                client.connect(token);
            }
        }
    }

    /** Closes the chat and the SDK session (the ride is over). */
    public synchronized void disconnect(Context context) {
        driverId = null;
        requestKey = null;
        ChatManager.getInstance().close();
        context.stopService(new Intent(context, ChatService.class));
        if (client != null) {
            client.disconnect();
        }
    }

    private synchronized void openConversation() {
        if (driverId == null || client == null) {
            return;
        }
        final String forDriver = driverId;
        final String forRequest = requestKey;
        final MilatroClient milatroClient = client;
        List<User> participants = new ArrayList<>();
        participants.add(new User(forDriver));
        ConversationOptions options = new ConversationOptions();
        options.setName(forRequest);
        options.setDistinct(true);
        milatroClient.createConversation(participants, options, new CallbackListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                synchronized (DriverChannel.this) {
                    // The ride may have ended or changed while the server answered.
                    if (TextUtils.equals(forDriver, driverId) && TextUtils.equals(forRequest, requestKey)) {
                        ChatManager.getInstance().open(milatroClient, conversation);
                    }
                }
            }
        });
    }

    private final MilatroConnectionListener connectionListener = new MilatroConnectionListener() {
        @Override
        public void onConnectionConnected(MilatroClient client, boolean isReconnecting) {
            // Also after a reconnect, so that messages sent meanwhile are read back.
            openConversation();
        }

        @Override
        public void onConnectionDisconnected(MilatroClient client, boolean isReconnecting) {
        }

        @Override
        public void onConnectionError(MilatroClient client, MilatroError error) {
        }

        @Override
        public void onRequestNewToken(MilatroClient client) {
        }

        @Override
        public void onCustomMessage(String from, JSONObject message) {
        }

        @Override
        public void onTopicMessage(String from, JSONObject message) {
        }

        @Override
        public void onIncomingCall(MilatroCall call) {
            // During a ride the driver's call may reach this session of the user: it rings as any.
            CallManager.getInstance().onIncomingCall(call);
        }

        @Override
        public void onIncomingCall2(MilatroCall2 call) {
        }
    };
}
