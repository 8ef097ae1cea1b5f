/*
 * The edit arrives as newContent, a JSON string that is parsed a second time to reach its content
 * field. The stored message for convId and msgId under the current user then takes that text, is
 * saved, and is announced as UPDATE.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies an edit pushed by the server to the locally stored message. It runs on the caller's
 * thread, not through client.getExecutor().
 */
public class UpdateMessageHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            // Each of the three keys is required; a missing one throws and nothing is updated.
            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            String msgId = packet.jsonData != null ? packet.jsonData.getString("msgId") : null;
            String newContent = packet.jsonData != null ? packet.jsonData.getString("newContent") : null;
            // newContent must itself hold a JSON object with a content field; a malformed string
            // throws JSONException and the edit is dropped.
            JSONObject newContentObj = new JSONObject(newContent);
            String content = newContentObj.getString("content");

            Message message = ChatDatabase.getInstance(client.getContext()).getMessage(convId, msgId, client.getUserId(), false);
            // An edit for a message not stored locally changes nothing and emits no event.
            if (message != null) {
                message.setText(content);
                ChatDatabase.getInstance(client.getContext()).updateMessage(message);
                ChangeEventListenter changeListener = client.getChangeListener();
                if (changeListener != null) {
                    MilatroChange change = new MilatroChange(MilatroChange.Type.UPDATE, message);
                    changeListener.onChangeEvent(change);
                }
            }
        } catch (JSONException ignored) {

        }
    }
}
