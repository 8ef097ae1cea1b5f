/*
 * Confirms a sent message from the server's reply. On success the status listener is told, and the
 * returned sequence is recorded for the current user in the conversation. The locally stored
 * message is then rewritten with the server id, creation time and sequence and marked SENT, and an
 * UPDATE change is emitted for it. Finally the conversation is refetched, so
 * ConversationUpdateCallback can emit the refreshed conversation. On failure the listener gets a
 * fixed error carrying r.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Background task to process send message response from server
 */
public class SendMessageTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public SendMessageTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                ChatDatabase database = ChatDatabase.getInstance(client.getContext());
                // Success is reported before the reply fields are read, so a missing convId,
                // localDbId, msgId, seq or created still throws afterwards and skips the database
                // update.
                if (listener != null) {
                    listener.onSuccess();
                }
                String sentConvId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
                String localDbId = packet.jsonData != null ? packet.jsonData.getString("localDbId") : null;
                String sentMsgId = packet.jsonData != null ? packet.jsonData.getString("msgId") : null;
                int seq = packet.getInteger("seq");
                long created = packet.jsonData != null ? packet.jsonData.getLong("created") : 0;
                // The same seq is passed for both sequence arguments. A user who is not yet a
                // participant is inserted with the role "member".
                if (database.isParticipant(sentConvId, client.getUserId())) {
                    database.updateParticipantSeq(sentConvId, client.getUserId(), seq, (long) seq);
                } else {
                    database.insertParticipant(sentConvId, client.getUserId(), (long) seq, (long) seq, "member");
                }
                Message sentMessage = database.getMessage(sentConvId, localDbId, client.getUserId(), true);
                // If no local message matches localDbId, the task returns before the change event
                // and the conversation refetch.
                if (sentMessage == null) return;
                sentMessage.setConversationId(sentConvId);
                sentMessage.setLocalId(localDbId);
                sentMessage.setId(sentMsgId);
                sentMessage.setCreatedAt(created);
                // The creation and update times are both set from the server's created value.
                sentMessage.setUpdatedAt(created);
                sentMessage.setSequence((long) seq);
                sentMessage.setState(Message.State.SENT);
                database.updateMessage(sentMessage);
                ChangeEventListenter changeListener = client.getChangeListener();
                if (changeListener != null) {
                    changeListener.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, sentMessage));
                }
                // The refetch runs even without a change listener; ConversationUpdateCallback then
                // sends nothing.
                client.getConversationFromServer(sentConvId, new ConversationUpdateCallback(changeListener));
            } else {
                if (listener != null) {
                    listener.onError(new MilatroError(r, "Failed to send a message"));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
