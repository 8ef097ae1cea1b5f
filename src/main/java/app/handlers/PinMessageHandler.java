/*
 * Processes the reply to a pin or unpin request directly on the calling thread. The status
 * listener under requestId hears the result first. On success, the message stored in
 * client.getMessagesById() under the same requestId identifies the conversation. Its pinned
 * message id is set to that message's id or cleared to an empty string, saved, and announced as
 * UPDATE.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;

import org.json.JSONException;

public class PinMessageHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();

        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // isPin is required: a missing key throws before the listener is looked up, so no one
            // is notified.
            boolean isPin = packet.jsonData != null ? packet.jsonData.getBoolean("isPin") : false;
            // The listener is only read; this handler leaves its entry in
            // ListenerRegistry.statusListeners.
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                if (listener != null) listener.onSuccess();
                Message message = client.getMessagesById().get(requestId);
                // Without a tracked message the listener still hears success, but no conversation
                // changes.
                if (message != null) {
                    Conversation conversation = ChatDatabase.getInstance(client.getContext()).getConversation(message.getConversationId(), client.getUserId());
                    if (conversation != null) {
                        if (isPin) {
                            // Pinning stores the message's own id, not the requestId it was found
                            // under.
                            conversation.setPinnedMsgId(message.getId());
                        } else {
                            conversation.setPinnedMsgId("");
                        }
                        ChatDatabase.getInstance(client.getContext()).updateConversation(conversation);
                        ChangeEventListenter changeListener = client.getChangeListener();
                        if (changeListener != null) {
                            MilatroChange change = new MilatroChange(MilatroChange.Type.UPDATE, conversation);
                            changeListener.onChangeEvent(change);
                        }
                    }

                    // The message entry is dropped only after success with a tracked message;
                    // error replies keep it.
                    client.getMessagesById().remove(requestId);
                }
            } else {
                if (listener != null) {
                    // A reply without message gives the error a null message.
                    MilatroError error = new MilatroError(r, packet.jsonData != null ? packet.jsonData.optString("message", null) : null);
                    listener.onError(error);
                }
            }
        } catch (JSONException ignored) {

        }
    }
}
