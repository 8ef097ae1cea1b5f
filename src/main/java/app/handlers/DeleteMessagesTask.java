/*
 * Applies a server confirmation of deleted messages. When r is 0, it removes the listed messageIds
 * of convId for the current user from the local database. If the newest stored message was among
 * them, it recomputes the conversation's last message type and text and publishes an UPDATE
 * change. The StatusListener found under requestId then gets onSuccess; otherwise it gets onError
 * with r and the server's message.
 */
package app.handlers;

import android.database.Cursor;

import app.database.ChatDatabase;
import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.ChangeEventListenter;

import org.json.JSONArray;
import org.json.JSONException;

public class DeleteMessagesTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public DeleteMessagesTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");

            // The listener may be null, and each callback below checks for that.
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;

                JSONArray arr = null;
                try {
                    arr = packet.jsonData != null ? packet.jsonData.optJSONArray("messageIds") : null;
                } catch (Exception ignored) {
                }
                // A reply without a messageIds array counts as success, and nothing is deleted.
                if (arr == null) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return;
                }

                String[] ids = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    ids[i] = arr.getString(i);
                }

                //get the last created timestamp of messages of bloc of messages for updating the latest message.
                long lastTime1 = db.getLastCreatedTime(convId, client.getUserId(), ids);

                // The newest server_created_at for the conversation is read before the delete, so
                // it can be compared with the deleted block's time; an empty result gives 0.
                Cursor cursor = db.db.rawQuery("SELECT server_created_at FROM messages WHERE conversation_id = ? AND user_id = ? ORDER BY server_created_at DESC LIMIT 1",
                        new String[]{convId, client.getUserId()});
                long lastTime2 = cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                if (cursor != null) {
                    cursor.close();
                }

                //delete deleted messages.
                db.deleteMsgs(convId, client.getUserId(), ids);

                //update conversation
                if (lastTime1 == lastTime2) {
                    // This is reached only when the deleted block's last time equals the newest
                    // stored time, so the deleted block held the conversation's latest message.
                    // For example, if both are 500 the preview is rebuilt from what remains; if
                    // the block's time were 300 against 500, the preview would stay as it is.
                    Message message = db.getLastMessage(convId, client.getUserId());
                    Conversation conversation = db.getConversation(convId, client.getUserId());
                    if (conversation != null) {
                        if (message != null) {
                            conversation.setLastMsgType(message.getType());
                            conversation.setText(message.getText());
                            db.updateConversation(conversation);
                        } else {
                            // When no message is left, the last type becomes 100 and the text
                            // becomes empty.
                            conversation.setLastMsgType(100);
                            conversation.setText("");
                            db.updateConversation(conversation);
                        }

                        // The change event fires only when the conversation row exists.
                        ChangeEventListenter changeEventListenter = client.getChangeListener();
                        if (changeEventListenter != null) {
                            changeEventListenter.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, conversation));
                        }
                    }

                }

                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                // On failure, a missing message field leaves the message null.
                String msg = packet.jsonData != null ? packet.jsonData.optString("message", null) : null;
                if (listener != null) {
                    listener.onError(new MilatroError(r, msg));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
