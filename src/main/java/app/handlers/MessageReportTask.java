/*
 * Handles the server's reply to a message report sent under requestId. On r of 0 it notifies the
 * StatusListener, updates the reported message's state in the local database, refetches its
 * conversation and passes it to the change listener as an UPDATE. The listener is never removed
 * from ListenerRegistry here.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONException;

public class MessageReportTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public MessageReportTask(Packet packet, MilatroClient client) {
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
            // Without a registered listener the reply is dropped entirely, including the database
            // update, even when r is 0.
            if (listener != null) {
                if (r == 0) {
                    listener.onSuccess();
                    // The pending message is removed from client.getMessagesById() only on the success path,
                    // after the database update and the server request have been started.
                    Message msg = client.getMessagesById().get(requestId);
                    if (msg != null) {
                        ChatDatabase.getInstance(client.getContext()).updateMessagesState(2, msg.getSequence(), msg.getConversationId(), client.getUserId(), msg.getMsgType());

                        // The refetch is asynchronous and only onSuccess is overridden, so a
                        // failed fetch produces no change event.
                        client.getConversationFromServer(msg.getConversationId(), new CallbackListener<Conversation>() {
                            @Override
                            public void onSuccess(Conversation conversation) {
                                ChangeEventListenter changeListener = client.getChangeListener();
                                if (changeListener != null) {
                                    changeListener.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, conversation));
                                }
                            }
                        });
                        // Removing the message after starting the refetch means a repeated success
                        // reply for this requestId skips the database and server steps.
                        client.getMessagesById().remove(requestId);
                    }
                } else {
                    // The server's r is not passed on; this error always carries -1.
                    listener.onError(new MilatroError(-1, "Failed to send a message report."));
                }
            }
        } catch (JSONException e) {
        }
    }
}
