/*
 * Applies a delivery or read receipt to a conversation. It stores the status through
 * updateMessagesState and moves the sending participant's delivered or seen sequence to
 * lastMsgSeq. When the message at that sequence exists locally and its state moves forward, it
 * also sends an UPDATE change event for that message.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.messaging.Message;

import org.json.JSONException;

public class MessageStatusTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public MessageStatusTask(Packet p, MilatroClient client) {
        this.p = p;
        this.client = client;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            String convId = p.jsonData != null ? p.jsonData.getString("convId") : null;
            int status = p.getInteger("status");
            long lastMsgSeq = p.jsonData != null ? p.jsonData.getLong("lastMsgSeq") : 0;
            ChatDatabase db = ChatDatabase.getInstance(client.getContext());
            // The message is read before updateMessagesState runs so that its previous state can
            // be compared with the new one below.
            Message seenMessage = db.getMessage(convId, client.getUserId(), lastMsgSeq);
            db.updateMessagesState(status, lastMsgSeq, convId, client.getUserId(), 0);

            String from = p.jsonData != null ? p.jsonData.getString("from") : null;
            // Sequence pointers are only written when the sender is a participant of this
            // conversation; a receipt from anyone else leaves the participants table untouched.
            boolean isContains = db.isParticipant(convId, from);

            // status 1 = delivered, 2 = read
            if (isContains) {
                if (status == 1) {
                    db.updateLastMsgDeliveredSeq(convId, from, lastMsgSeq);
                } else if (status == 2) {
                    db.db.execSQL("UPDATE participants SET last_msg_seen_seq = ? WHERE conversation_id = ?  AND user_id =? ", new String[] {String.valueOf(lastMsgSeq), convId, from});
                }
            }

            if (seenMessage != null) {
                Message.State state = Message.State.INITIALIZE;
                if (status == 1) {
                    state = Message.State.DELIVERED;
                } else if (status == 2) {
                    state = Message.State.READ;
                }
                // State only moves forward: the event fires only when the new state's value
                // exceeds the message's current one, so a repeated receipt with the same status
                // sends nothing.
                if (state.getValue() > seenMessage.getState().getValue()) {
                    com.milatro.messaging.listeners.ChangeEventListenter listener =
                            client.getChangeListener();
                    if (listener != null) {
                        // The in-memory state is changed only when a listener exists to receive
                        // it.
                        seenMessage.setState(state);
                        listener.onChangeEvent(
                                new com.milatro.messaging.MilatroChange(
                                        com.milatro.messaging.MilatroChange.Type.UPDATE,
                                        seenMessage));
                    }
                }
            }
        } catch (JSONException ignored) {}
    }
}
