/*
 * Processes the server's reply to a chat-request answer on an executor thread. On success (r == 0)
 * it deletes the matching stored chat request and emits DELETE. It then either fetches the
 * conversation from the server, passing it to the caller's callback and emitting INSERT, or hands
 * the deleted request to the callback. A nonzero r becomes a MilatroError for the callback
 * instead.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.ChatRequest;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;

import org.json.JSONException;

public class ChatRequestTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public ChatRequestTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int requestId = packet.getInteger("requestId");
            int r = packet.getInteger("r");
            // With no JSON body, answer defaults to false and the branch that returns the stored
            // request runs.
            boolean answer = packet.jsonData != null ? packet.jsonData.getBoolean("answer") : false;
            // May be null when nothing is registered under this requestId; each use below checks
            // for that.
            CallbackListener callback = client.getCallbacks().get(requestId);
            if (r == 0) {
                String convId = null;
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                ChangeEventListenter changeListener = client.getChangeListener();
                // convId stays null when there is no JSON body, so the lookup below runs with a
                // null id.
                convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
                ChatRequest chatRequest = db.getChatRequest(convId, client.getUserId());
                // The row is deleted and DELETE emitted only when a stored request exists; an
                // unknown convId skips both and leaves chatRequest null for the branches below.
                if (chatRequest != null) {
                    // Removes the row by the same conversation id and user id that getChatRequest
                    // was given above.
                    db.db.execSQL("DELETE FROM chatRequest WHERE conversation_id = ? AND user_id = ?",
                            new Object[]{convId, client.getUserId()});
                    if (changeListener != null) {
                        MilatroChange change = new MilatroChange(MilatroChange.Type.DELETE, chatRequest);
                        changeListener.onChangeEvent(change);
                    }
                }

                // When answer is true the callback is not answered here but from inside the
                // listener passed to getConversationFromServer, once the fetch reports success or
                // error.
                if (answer) {
                    final CallbackListener callback2 = callback;
                    client.getConversationFromServer(convId, new CallbackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The cast expects the fetch to deliver a Conversation; any other type
                            // throws ClassCastException inside this listener.
                            Conversation conversation = (Conversation) data;
                            CallbackListener callbackListener = callback2;
                            if (callbackListener != null) {
                                callbackListener.onSuccess(conversation);
                            }

                            // The caller's callback has already run by this point; INSERT is
                            // emitted after it.
                            ChangeEventListenter changeListener2 = client.getChangeListener();
                            if (changeListener2 != null) {
                                MilatroChange change = new MilatroChange(MilatroChange.Type.INSERT, conversation);
                                changeListener2.onChangeEvent(change);
                            }
                        }

                        @Override
                        public void onError(MilatroError error) {
                            if (callback2 != null) {
                                callback2.onError(error);
                            }
                        }
                    });
                } else if (callback != null) {
                    // The callback receives the deleted request, or null when none was stored.
                    callback.onSuccess(chatRequest);
                }
            } else {
                if (callback != null) {
                    // The error text is empty when the body lacks message and null when there is
                    // no body at all.
                    MilatroError error = new MilatroError(r, packet.jsonData != null ? packet.jsonData.optString("message", "") : null);
                    callback.onError(error);
                }
            }
        } catch (JSONException ignored) {

        }
    }
}
