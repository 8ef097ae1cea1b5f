/*
 * Completes a conversation-update request from the server's reply, matched by requestId. On result
 * 0, the pending conversation registered under that id is written to the local database and
 * published as an UPDATE change. On any other result, the status listener gets an error carrying
 * the result code.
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

public class ConversationUpdateTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public ConversationUpdateTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int result = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // The listener is removed right after lookup, so each request id gets at most one
            // answer.
            ListenerRegistry.statusListeners.remove(requestId);
            if (result == 0) {
                if (listener != null) {
                    // The listener hears of success before the database write and the change
                    // event.
                    listener.onSuccess();
                }

                Conversation conversation = (Conversation) ListenerRegistry.pendingConversations.get(requestId);
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                db.updateConversation(conversation);
                ChangeEventListenter changeEventListenter = client.getChangeListener();
                if (changeEventListenter != null) {
                    MilatroChange milatroChange = new MilatroChange(MilatroChange.Type.UPDATE, conversation);
                    changeEventListenter.onChangeEvent(milatroChange);
                }
            } else {
                if (listener != null) {
                    listener.onError(new MilatroError(result, "Failed to update the conversation."));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
