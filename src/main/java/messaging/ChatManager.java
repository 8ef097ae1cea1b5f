package messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.CityRepository;

import com.milatro.MilatroClient;
import com.milatro.listener.StatusListener;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The passenger's chat with the driver of the current ride: the Milatro conversation that
 * chat.DriverChannel opens. It keeps that conversation's messages, oldest first, sends text
 * messages into it and tells the chat screens when the list changes. The SDK reports on its own
 * threads; the list is changed and the listeners are told on the main thread only.
 */
public class ChatManager {

    /** A chat screen showing the messages. */
    public interface MessageListener {
        void onMessagesChanged();
    }

    /** Result of one sendMessage, on the main thread. */
    public interface SendCallback {
        void onSuccess();

        void onFailure();
    }

    /** Local broadcast the booking screens listen to for the unread marker (as NewMessageReceiver sends). */
    private static final String ACTION_HAVE_NEW_MESSAGE = "vn.galvevik.mobi.sytario.sytario.HAVE_NEW_MESSAGE";
    /** How many stored messages are read back when a conversation opens. */
    private static final int LOCAL_MESSAGE_COUNT = 100;

    private static ChatManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Screens add themselves and remove themselves when destroyed; they are held weakly too.
    private final Set<MessageListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private final List<Message> messages = new ArrayList<>();
    private MilatroClient client;
    private Conversation conversation;
    private boolean visible;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** The open conversation's messages, oldest first. Read on the main thread. */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Shows the given conversation of the client (called by chat.DriverChannel once the SDK has
     * created or found it): its stored messages are read back, and the client's changes to it are
     * followed from now on.
     */
    public void open(final MilatroClient client, final Conversation conversation) {
        mainHandler.post(() -> {
            this.client = client;
            this.conversation = conversation;
            messages.clear();
            client.setChangeEventListenter(changeListener);
            notifyListeners();
            conversation.getLocalMessages(client, LOCAL_MESSAGE_COUNT, new CallbackListener<List<Message>>() {
                @Override
                public void onSuccess(final List<Message> stored) {
                    mainHandler.post(() -> {
                        if (ChatManager.this.conversation != conversation) {
                            return;
                        }
                        for (Message message : stored) {
                            put(message);
                        }
                        notifyListeners();
                    });
                }
            });
        });
    }

    /** Forgets the conversation (the ride ended or the driver changed). */
    public void close() {
        mainHandler.post(() -> {
            client = null;
            conversation = null;
            messages.clear();
            notifyListeners();
        });
    }

    /**
     * Sends a text message into the open conversation. Without one (the channel is not connected
     * yet) it fails at once.
     */
    public void sendMessage(String text, final SendCallback callback) {
        if (client == null || conversation == null) {
            callback.onFailure();
            return;
        }
        Message message = new Message();
        message.setType(1);
        message.setText(text);
        conversation.sendMessage(client, message, new StatusListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(callback::onSuccess);
            }

            @Override
            public void onError(MilatroError error) {
                mainHandler.post(callback::onFailure);
            }
        });
    }

    /** A chat screen is in front: messages count as read, so the unread marker is cleared. */
    public void markVisible(Activity activity) {
        visible = true;
        if (activity != null) {
            new CityRepository(activity).setHasNewMessage(false);
        }
    }

    public void markHidden(Activity activity) {
        visible = false;
    }

    /** Whether a chat screen is in front (ChatService announces messages to it instead of notifying). */
    public boolean isVisible() {
        return visible;
    }

    private final ChangeEventListenter changeListener = new ChangeEventListenter() {
        @Override
        public void onChangeEvent(final MilatroChange change) {
            if (!(change.getObject() instanceof Message)) {
                return;
            }
            final Message message = (Message) change.getObject();
            mainHandler.post(() -> onMessageChange(change.getType(), message));
        }
    };

    private void onMessageChange(MilatroChange.Type type, Message message) {
        if (conversation == null || conversation.getId() == null
                || !conversation.getId().equals(message.getConversationId())) {
            return;
        }
        if (type == MilatroChange.Type.DELETE) {
            int index = indexOf(message);
            if (index >= 0) {
                messages.remove(index);
            }
        } else {
            put(message);
            // A driver's message while no chat screen is in front raises the unread marker, as
            // NewMessageReceiver does for pushed messages.
            if (type == MilatroChange.Type.INSERT && message.getMsgType() == 1 && !visible) {
                Context context = client.getContext();
                new CityRepository(context).setHasNewMessage(true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_HAVE_NEW_MESSAGE));
            }
        }
        notifyListeners();
    }

    /** Adds the message, or replaces the copy already in the list, keeping the list in time order. */
    private void put(Message message) {
        // Copies read back from the SDK's store carry the text as the preview text.
        if (message.getText() == null) {
            message.setText(message.getPreviewText());
        }
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            return;
        }
        messages.add(message);
        Collections.sort(messages, Comparator.comparingLong(Message::getCreatedAt));
    }

    private int indexOf(Message message) {
        for (int i = 0; i < messages.size(); i++) {
            Message other = messages.get(i);
            if (other == message
                    || (message.getLocalId() != null && message.getLocalId().equals(other.getLocalId()))
                    || (message.getId() != null && message.getId().equals(other.getId()))) {
                return i;
            }
        }
        return -1;
    }

    private void notifyListeners() {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessagesChanged();
        }
    }
}
