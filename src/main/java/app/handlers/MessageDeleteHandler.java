/*
 * Applies a deletion of messages pushed for one conversation. For each id in msgIds it removes the
 * stored message and emits a DELETE change, then marks the whole id set deleted in the database.
 * It runs on the calling thread.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONArray;
import org.json.JSONException;

import app.database.ChatDatabase;
import app.transport.Packet;

public class MessageDeleteHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {

            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            JSONArray msgIds = null;
            try {
                // A missing msgIds key is caught here and leaves msgIds null, so the handler
                // finishes without touching the database.
                msgIds = packet.jsonData != null ? (JSONArray) packet.jsonData.get("msgIds") : null;
            } catch (JSONException exceptionMsgIdsStr) {
            }
            ChangeEventListenter listener = client.getChangeListener();
            if (msgIds != null && msgIds.length() > 0) {
                String[] msgIdArray = new String[msgIds.length()];
                for (int i = 0; i < msgIds.length(); i++) {
                    String id = msgIds.getString(i);
                    msgIdArray[i] = id;

                    // removeMessage is called only when a change listener is set; without one,
                    // only markMessagesDeleted below touches the database.
                    if (listener != null) {
                        //delete from db
                        Message message = ChatDatabase.getInstance(client.getContext()).removeMessage(convId, id, client.getUserId(), false);
                        // A null return from removeMessage sends no event for that id.
                        if (message != null) {
                            listener.onChangeEvent(new MilatroChange(MilatroChange.Type.DELETE, message));
                        }
                    }
                }
                ChatDatabase chatDatabase = ChatDatabase.getInstance(client.getContext());
                // This runs once after the loop, with every id collected, including ids for which
                // removeMessage returned null.
                chatDatabase.markMessagesDeleted(convId, client.getUserId(), msgIdArray);
            }

        } catch (JSONException e) {
        }
    }
}
