/*
 * Processes the server's reply to an add-participants request. On success it upserts each added
 * user, stores them as members of the conversation and passes the list to the callback stored
 * under the request id. On failure it passes the code and message to that callback's onError. A
 * conversation already cached in the database also gains the new users in memory, and the client's
 * change listener is then told the conversation was updated. A JSONException from a required key
 * ends the run with no callback.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddParticipantsTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public AddParticipantsTask(Packet p, MilatroClient client) {
        this.p = p;
        this.client = client;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            // r is the result code: 0 means success, and any other value is an error code
            // forwarded to the callback.
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            String convId = p.jsonData != null ? p.jsonData.getString("convId") : null;
            CallbackListener listener =
                    client.getCallbacks().get(requestId);
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                JSONArray participants = null;
                // A missing "added" array leaves participants null, so the loop below runs zero
                // times and the callback receives an empty list.
                try {
                    participants = (JSONArray) this.p.jsonData.get("added");
                } catch (JSONException e) {
                }
                ArrayList<User> addedParticipants = new ArrayList<>();
                Conversation conv = db.getConversation(convId, client.getUserId());
                for (int i = 0; participants != null && i < participants.length(); i++) {
                    JSONObject userObject = participants.getJSONObject(i);
                    String userId = userObject.getString("user");
                    String displayName = userObject.optString("displayName");
                    String avatarUrl = userObject.optString("avatarUrl");
                    // A user already stored locally is updated, and a new one is inserted;
                    // isExited records which of the two paths applies.
                    User user = db.getUser(userId);
                    boolean isExited = false;
                    if (user == null) {
                        user = new User(userId);
                    } else {
                        isExited = true;
                    }
                    // optString returns an empty string for a missing displayName or avatarUrl, so
                    // those fields are overwritten with empty values.
                    user.setName(displayName);
                    user.setAvatarUrl(avatarUrl);
                    addedParticipants.add(user);
                    if (isExited) {
                        db.updateUser(user);
                    } else {
                        db.insertUser(user);
                    }
                    // Every added user is stored with role "member" and both numeric fields set to
                    // 0.
                    db.insertParticipant(convId, userId, 0, 0, "member");
                    // Only a conversation found in the database is changed in memory; when it is
                    // null the users are still stored, and the UPDATE event below is built with
                    // null.
                    if (conv != null) {
                        conv.getParticipants().add(user);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(addedParticipants);
                }
                ChangeEventListenter listener2 = client.getChangeListener();
                if (listener2 != null) {
                    listener2.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, conv));
                }
            } else {
                // On failure a missing message key leaves the message null.
                String message = p.jsonData != null ? p.jsonData.optString("message", null) : null;
                if (listener != null) {
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ignored) {}
    }
}
