/*
 * Applies a server's confirmation that participants left a conversation. On success the removed
 * users are read and dropped from the stored conversation's participant list and from the local
 * database. The conversation gets state 1 when the current user is among them. The removed users
 * then go to the waiting callback, and an UPDATE change goes to the change listener. On failure
 * the callback gets an error with the server's message.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;
import app.transport.Packet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task to process remove participants response from server
 */
public class RemoveParticipantsTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public RemoveParticipantsTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // The callback is read from the client's callbacks, not removed from them.
            CallbackListener callback = client.getCallbacks().get(requestId);
            // A missing convId throws JSONException before either branch runs, so no callback
            // fires.
            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            if (r == 0) {
                ChatDatabase database = ChatDatabase.getInstance(client.getContext());
                JSONArray removedUsers = new JSONArray();
                // A missing "removed" field leaves an empty array. The loop then does nothing, but
                // the database update, callback and change event still run.
                try {
                    removedUsers = (JSONArray) packet.jsonData.get("removed");
                } catch (JSONException ignored) {
                }
                // userIds has one slot per removed entry, filled at the same index i.
                String[] userIds = new String[removedUsers.length()];
                boolean isRemovedCurrentUser = false;
                List<User> newParticipants = new ArrayList<>();
                Conversation updatedConv = database.getConversation(convId, client.getUserId());
                // newMembers is pruned as each removed user is matched, then set back on the
                // conversation below.
                List<User> newMembers = updatedConv != null ? updatedConv.getParticipants() : null;
                for (int i = 0; i < removedUsers.length(); i++) {
                    JSONObject removedUser = removedUsers.getJSONObject(i);
                    String userId = removedUser.getString("user");
                    if (userId.equals(client.getUserId())) {
                        isRemovedCurrentUser = true;
                    }
                    userIds[i] = userId;
                    // With org.json, optString without a default gives an empty string for an
                    // absent displayName or avatarUrl.
                    String displayName = removedUser.optString("displayName");
                    String avatarUrl = removedUser.optString("avatarUrl");
                    User u = new User(userId);
                    u.setName(displayName);
                    u.setAvatarUrl(avatarUrl);
                    // newParticipants holds only the removed users, built from packet data; it is
                    // what the callback receives.
                    newParticipants.add(u);
                    if (newMembers != null) {
                        // Only the first member with a matching id is removed; the break ends the
                        // scan, so later indices never shift mid-loop.
                        for (int j = 0; j < newMembers.size(); j++) {
                            User member = newMembers.get(j);
                            if (userId.equals(member.getUserId())) {
                                newMembers.remove(j);
                                break;
                            }
                        }
                    }
                }
                database.removeParticipants(convId, userIds);

                // State 1 is set only when the current user was removed and the conversation
                // exists locally.
                if (isRemovedCurrentUser && updatedConv != null) {
                    updatedConv.setState(1);
                }
                if (updatedConv != null) {
                    updatedConv.setParticipants(newMembers);
                    database.updateConversation(updatedConv);
                }
                if (callback != null) {
                    callback.onSuccess(newParticipants);
                }
                ChangeEventListenter changeListener = client.getChangeListener();
                if (changeListener != null) {
                    // The change event is sent even when updatedConv is null, in which case it
                    // carries a null conversation.
                    changeListener.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, updatedConv));
                }
            } else {
                // On failure a missing server message leaves the message null.
                String msg = packet.jsonData != null ? packet.jsonData.optString("message", null) : null;
                if (callback != null) {
                    callback.onError(new MilatroError(r, msg));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
