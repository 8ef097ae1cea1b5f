/*
 * Applies a pin or unpin sent by the server to the current user's stored conversation. isPin true
 * stores msgId as the pinned message, and false clears it to an empty string. The row is written
 * back and, when a change listener is set, an UPDATE change carrying the conversation is raised. A
 * conversation absent from the database is ignored; a missing msgId, convId or isPin drops the
 * packet silently, with msgId required even for an unpin.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONException;

public class PinMessageFromServerHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            String msgId = packet.jsonData != null ? packet.jsonData.getString("msgId") : null;
            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            boolean isPin = packet.jsonData != null ? packet.jsonData.getBoolean("isPin") : false;
            Conversation conv = ChatDatabase.getInstance(client.getContext()).getConversation(convId, client.getUserId());
            if (conv != null) {
                if (isPin) {
                    conv.setPinnedMsgId(msgId);
                } else {
                    conv.setPinnedMsgId("");
                }
                ChatDatabase.getInstance(client.getContext()).updateConversation(conv);
                ChangeEventListenter changeEventListenter = client.getChangeListener();
                if (changeEventListenter != null) {
                    changeEventListenter.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, conv));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
