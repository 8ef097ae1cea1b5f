/*
 * Runs on an executor thread and removes the status listener stored under the packet's requestId
 * before looking at the result, then tells it of success or failure. On success the listener's
 * onSuccess fires before the conversation is loaded and saved. Code reacting to it may therefore
 * still read the conversation as not ended.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;

import org.json.JSONException;

/**
 * Handles the reply to an end-chat request. On success it marks the stored conversation ended and
 * emits UPDATE.
 */
public class EndChatTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public EndChatTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();

        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // Get followed by remove makes the listener single-use: a repeated reply with the same
            // requestId finds none and notifies nobody.
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                if (listener != null) listener.onSuccess();
                // Without a JSON body convId is null and the lookup below gets a null id.
                String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                Conversation conversation = db.getConversation(convId, client.getUserId());
                // A conversation missing from the local store is left alone and no UPDATE is
                // emitted, although the listener was already told of success.
                if (conversation != null) {
                    conversation.setEnded(true);
                    db.updateConversation(conversation);
                    ChangeEventListenter changeListener = client.getChangeListener();
                    if (changeListener != null) {
                        MilatroChange change = new MilatroChange(MilatroChange.Type.UPDATE, conversation);
                        changeListener.onChangeEvent(change);
                    }
                }
            } else {
                if (listener != null) {
                    // Empty text when the body lacks message, null when there is no body.
                    MilatroError error = new MilatroError(r, packet.jsonData != null ? packet.jsonData.optString("message", "") : null);
                    listener.onError(error);
                }
            }
        } catch (JSONException ignored) {

        }
    }
}
