/*
 * Removes the local user's stored chat request for the conversation named in the packet and
 * reports it to the change listener as a DELETE. It runs on the calling thread. If no request is
 * stored, nothing is deleted or reported, and a missing convId key ends it quietly.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.messaging.ChatRequest;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONException;

import app.database.ChatDatabase;
import app.transport.Packet;

public class ChatRequestDeleteHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {

            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            //delete chat request from db
            ChatDatabase chatDatabase = ChatDatabase.getInstance(client.getContext());
            // The request is fetched before the delete so the listener can be handed the removed
            // request object.
            ChatRequest chatRequest = chatDatabase.getChatRequest(convId, client.getUserId());
            if (chatRequest != null) {
                String[] args = {convId, client.getUserId()};
                // The bound parameters match both conversation and user, so only this user's row
                // for that conversation is removed.
                chatDatabase.db.execSQL("DELETE FROM chatRequest WHERE conversation_id = ? AND user_id = ?", args);
                ChangeEventListenter listener = client.getChangeListener();
                if (listener != null) {
                    listener.onChangeEvent(new MilatroChange(MilatroChange.Type.DELETE, chatRequest));
                }
            }
        } catch (JSONException e) {
        }
    }
}
