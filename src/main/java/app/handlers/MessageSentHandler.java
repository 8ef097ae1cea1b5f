/*
 * Handles the acknowledgement of a sent message on the calling thread rather than on the executor.
 * When r is 0, it notifies the StatusListener for requestId. It then takes the message kept under
 * the same requestId in client.getMessagesById(), stamps updatedAt, saves it and publishes an
 * UPDATE change. Other r values go to onError with the server's message.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONException;

public class MessageSentHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // Runs inside handle() rather than being handed to client.getExecutor().
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
                // The same requestId keys both the listener registry and the message map, which
                // ties the acknowledgement to the message it confirms.
                Message message = client.getMessagesById().get(requestId);
                if (message != null) {
                    // updatedAt takes the local clock in milliseconds, not a time from the packet.
                    message.setUpdatedAt(System.currentTimeMillis());
                    ChatDatabase.getInstance(client.getContext()).updateMessage(message);
                    ChangeEventListenter changeEventListenter = client.getChangeListener();
                    if (changeEventListenter != null) {
                        changeEventListenter.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, message));
                    }
                }
            } else {
                if (listener != null) {
                    // The message text is read only when a listener exists. A missing field
                    // leaves the text null.
                    String msg = packet.jsonData != null ? packet.jsonData.optString("message", null) : null;
                    listener.onError(new MilatroError(r, msg));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
