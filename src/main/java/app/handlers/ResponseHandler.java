/*
 * Resolves a server reply to a pending request. It reads result code r and requestId and looks up
 * the CallbackListener registered under that id. When r is 0, it marks any returned msgIds deleted
 * locally and then calls onSuccess; any other r calls onError. It runs on the calling thread.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.listeners.CallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

import app.database.ChatDatabase;
import app.transport.Packet;

public class ResponseHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, final Packet packet) {
        packet.parseData();
        // Both are declared outside the try so the catch block can still use the code and callback
        // read before a failure.
        int r = 0;
        CallbackListener callbackListener = null;
        try {
            r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            callbackListener = client.getCallbacks().get(requestId);
            if (r == 0) {
                String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
                JSONArray msgIds = null;
                try {
                    // A missing msgIds key is caught and leaves msgIds null: no rows change and
                    // onSuccess receives null.
                    msgIds = (JSONArray) packet.jsonData.get("msgIds");
                } catch (JSONException exceptionMsgIdsStr) {
                }
                //delete from db if success
                if (msgIds != null && msgIds.length() > 0) {
                    String[] msgIdArray = new String[msgIds.length()];
                    for (int i = 0; i < msgIds.length(); i++) {
                        String id = msgIds.getString(i);
                        msgIdArray[i] = id;
                    }
                    ChatDatabase chatDatabase = ChatDatabase.getInstance(client.getContext());
                    // Rows are marked deleted only after the server accepted the request with r ==
                    // 0.
                    chatDatabase.markMessagesDeleted(convId, client.getUserId(), msgIdArray);
                }
                if (callbackListener != null) {
                    callbackListener.onSuccess(msgIds);
                }
            } else {
                if (callbackListener != null) {
                    // The error carries r as its code. If the message key is missing,
                    // onError is called from the catch below.
                    String message = packet.jsonData != null ? packet.jsonData.getString("message") : null;
                    callbackListener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ex) {
            if (callbackListener != null) {
                // A callback exists here only after r and requestId were read, so the error
                // carries the server's r. Example: r == 0 with no convId gives MilatroError(0,
                // JSON error text).
                callbackListener.onError(new MilatroError(r, ex.getMessage()));
            }
        }
    }
}
