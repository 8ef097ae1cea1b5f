/*
 * Handles the server's reply to a delete-conversation request. The StatusListener registered under
 * requestId is taken out of ListenerRegistry. When r is 0, the conversation, its messages for the
 * current user and all its participants are deleted locally before onSuccess. Any other r goes to
 * onError with r as the code.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class DeleteConversationTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public DeleteConversationTask(Packet packet, MilatroClient client) {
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
            // The listener is removed before r is checked, so it is used at most once for this
            // requestId, whichever branch runs.
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                String conversationId = packet.jsonData != null
                        ? packet.jsonData.getString("convId") : null;

                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                db.deleteConversation(conversationId, client.getUserId());
                // Message rows are limited to the current user, but the participants delete below
                // matches on conversation only.
                db.db.execSQL("DELETE FROM messages WHERE conversation_id = ? AND user_id = ?",
                        new String[]{conversationId, client.getUserId()});
                db.db.execSQL("DELETE FROM participants WHERE conversation_id = ?",
                        new String[]{conversationId});

                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onError(new MilatroError(r, "Failed to delete the conversation"));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
