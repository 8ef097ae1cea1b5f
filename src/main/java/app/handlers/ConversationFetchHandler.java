/*
 * Handles the server reply to a conversation request. The registered StatusListener hears either
 * success or a MilatroError, and on success the conversation named by convId is fetched so its
 * update reaches the change listener.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

/**
 * Status listeners come from the shared ListenerRegistry by requestId. The entry is removed once
 * read.
 */
public class ConversationFetchHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try{
            int code = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);

            if(code == 0){
                if(listener != null)
                    listener.onSuccess();

                // onSuccess fires before convId is read, so a reply lacking convId still reports
                // success, but the JSONException then skips the fetch.
                String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;

                client.getConversation(convId, new ConversationCallback(client));
            }else{
                if(listener != null){
                    // Without a JSON body the error message is null; otherwise it defaults to
                    // "Error".
                    listener.onError(new MilatroError(code,packet.jsonData != null ? packet.jsonData.optString("message", "Error") : null));
                }
            }
        }catch (JSONException e){
            // ignor
        }
    }
}
