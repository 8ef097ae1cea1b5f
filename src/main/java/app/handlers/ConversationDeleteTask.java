/*
 * Handles the reply to a conversation-delete request. On success it notifies the StatusListener
 * for the request id, removes the conversation from the local database and sends a DELETE change
 * event. On failure it forwards the code and message to onError.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONException;

public class ConversationDeleteTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public ConversationDeleteTask(Packet p, MilatroClient client) {
        this.p = p;
        this.client = client;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                // The listener hears success before the local delete runs, so its callback cannot
                // rely on the row being gone yet.
                if (listener != null) {
                    listener.onSuccess();
                }
                String convId = p.jsonData != null ? p.jsonData.getString("convId") : null;
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                // The conversation is loaded before deletion so the DELETE event can carry the
                // removed object; if no local copy exists, nothing is deleted and no event is
                // sent.
                Conversation conv = db.getConversation(convId, client.getUserId());
                if (conv != null) {
                    db.deleteConversation(convId, client.getUserId());
                    ChangeEventListenter listener2 = client.getChangeListener();
                    if (listener2 != null) {
                        MilatroChange change =
                                new MilatroChange(MilatroChange.Type.DELETE, conv);
                        listener2.onChangeEvent(change);
                    }
                }
            } else {
                if (listener != null) {
                    // Without a JSON body the message stays null; with a body, a missing "message"
                    // key becomes "Error".
                    String message = null;
                    if (p.jsonData != null) {
                        message = p.jsonData.optString("message", "Error");
                    }
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ignored) {}
    }
}
