/*
 * Completes a create-conversation request from the server's reply, matched to its callback by
 * requestId. Results 0 and 2 are both successes with different payloads. Result 0 reads the id
 * from "convId" and details from the "lastMsg" object, while result 2 reads it from "group" and
 * details from an "info" object that has per-participant sequence numbers. Either way participants
 * and users are upserted locally, and the conversation is filled, inserted or updated, handed to
 * the callback and published as a change. Other results go to the callback's onError.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;
import app.database.ChatDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationCreateTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public ConversationCreateTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int result = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // The callback may be null, in which case the result is only stored and published.
            CallbackListener callback = client.getCallbacks().get(requestId);
            if (result == 0 || result == 2) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                String conversationId = result == 0 ? (packet.jsonData != null ? packet.jsonData.getString("convId") : null) : (packet.jsonData != null ? packet.jsonData.getString("group") : null);
                String localId = packet.jsonData != null ? packet.jsonData.optString("localDbId", "") : null;
                // Reusing the conversation already registered under the local id fills that same
                // object. Otherwise a new one is made with that local id, and a missing
                // "localDbId" makes the key an empty string.
                Conversation conv = client.getConversationsByLocalId().get(localId);
                if (conv == null) {
                    conv = new Conversation();
                    conv.setLocalId(localId);
                }
                int lastMsgType = packet.optInteger("lastMsgType", 0);
                String lastMsgSender = packet.jsonData != null ? packet.jsonData.optString("lastMsgSender", null) : null;
                ArrayList<User> participants = new ArrayList<>();
                // Stays SENT unless the result-2 branch finds participant sequence numbers that
                // reach the last message.
                short lastMsgState = Message.State.SENT.getValue();
                boolean isGroup = packet.jsonData != null && packet.jsonData.optBoolean("isGroup");
                // getBoolean makes "distinct" required, so a missing value throws JSONException
                // and no callback is called.
                boolean isDistinct = packet.jsonData != null && packet.jsonData.getBoolean("distinct");

                JSONObject data = packet.jsonData != null ? packet.jsonData.optJSONObject("lastMsg") : null;
                String text = result == 0 ? data.optString("content") : "";

                long lastMsgSeq = 0, lastMsgCreatedAt = 0, lastMsgSeqReceived = 0, lastMsgSeqSeen = 0, updateAt = 0;
                // For result 0, lastMsg is the JSON text of the message's "content" object. For
                // result 2 it is overwritten below.
                String lastMsgId = null, creator = "", name = "", lastMsg = result == 0 ? data.getJSONObject("content").toString() : "";

                if (result == 0) {
                    lastMsgSeq = data.optLong("seq");
                    lastMsgId = data.optString("id");
                    JSONArray jsonArray = packet.jsonData != null ? packet.jsonData.optJSONArray("participants") : null;
                    lastMsgCreatedAt = packet.jsonData != null ? packet.jsonData.getLong("lastUpdate") : 0;
                    lastMsgType = data.getInt("type");
                    // From here data is the content object, which holds the creator and the group
                    // name. Participants come from the top-level "participants" array.
                    data = data.getJSONObject("content");
                    creator = data.getString("creator");
                    name = data.getString("groupName");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String userId = object.getString("user");
                        String displayName = object.optString("displayName");
                        String avatarUrl = object.optString("avatarUrl");
                        User user = new User(userId);
                        user.setName(displayName);
                        user.setAvatarUrl(avatarUrl);
                        participants.add(user);
                        // Existing users are overwritten with the latest display name and avatar
                        // URL, and new users are inserted. The raw array is then saved as the
                        // participant list.
                        if (db.getUser(userId) == null) {
                            db.insertUser(user);
                        } else {
                            db.updateUser(user);
                        }
                    }
                    db.saveParticipants(conversationId, jsonArray);
                    // For result 0 the update time equals the "lastUpdate" value that is also used
                    // as the creation time.
                    updateAt = lastMsgCreatedAt;
                }

                if (result == 2) {
                    // data still holds the "lastMsg" object here, so lastMsg becomes its JSON text
                    // before data is switched to "info".
                    lastMsg = data.toString();
                    lastMsgId = packet.jsonData != null ? packet.jsonData.optString("lastMsgId", null) : null;
                    lastMsgSeq = packet.jsonData != null ? packet.jsonData.getLong("seq") : 0;
                    data = packet.jsonData != null ? packet.jsonData.optJSONObject("info") : null;
                    updateAt = data.getLong("lastUpdate");
                    creator = data.getString("creator");
                    lastMsgCreatedAt = data.getLong("created");
                    name = data.getString("name");
                    JSONArray jsonArray = data.getJSONArray("participants");
                    isGroup = data.optBoolean("isGroup");
                    long ownLastMsgSeqReceived = 0, ownLastMsgSeqSeen = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String userId = object.getString("user");
                        String displayName = object.optString("displayName");
                        String avatarUrl = object.optString("avatarUrl");
                        long lastMsgSeqReceived0 = object.getLong("lastMsgSeqReceived");
                        long lastMsgSeqSeen0 = object.getLong("lastMsgSeqSeen");
                        String state = object.optString("role");
                        // Participant rows are updated with the latest sequence numbers, or
                        // inserted together with their role.
                        if (db.isParticipant(conversationId, userId)) {
                            db.updateParticipant(conversationId, userId, lastMsgSeqReceived0, lastMsgSeqSeen0);
                        } else {
                            db.insertParticipant(conversationId, userId, lastMsgSeqReceived0, lastMsgSeqSeen0, state);
                        }
                        User user = new User(userId);
                        user.setName(displayName);
                        user.setAvatarUrl(avatarUrl);
                        participants.add(user);
                        if (db.getUser(userId) == null) {
                            db.insertUser(user);
                        } else {
                            db.updateUser(user);
                        }

                        // Maxima are kept separately for the other participants and for the
                        // signed-in user, so the last message's state can be judged from either
                        // side.
                        if (!userId.equals(client.getUserId())) {
                            lastMsgSeqReceived = lastMsgSeqReceived > lastMsgSeqReceived0 ? lastMsgSeqReceived : lastMsgSeqReceived0;
                            lastMsgSeqSeen = lastMsgSeqSeen > lastMsgSeqSeen0 ? lastMsgSeqSeen : lastMsgSeqSeen0;
                        } else {
                            ownLastMsgSeqReceived = ownLastMsgSeqReceived > lastMsgSeqReceived0 ? ownLastMsgSeqReceived : lastMsgSeqReceived0;
                            ownLastMsgSeqSeen = ownLastMsgSeqSeen > lastMsgSeqSeen0 ? ownLastMsgSeqSeen : lastMsgSeqSeen0;
                        }
                    }

                    // lastMsgType here comes from the packet's optional "lastMsgType", which
                    // defaults to 0. Type 1 starts DELIVERED and becomes READ once the user's own
                    // seen maximum reaches lastMsgSeq. Other types use the other participants'
                    // maxima: lastMsgSeq 10 with received 12 and seen 8 gives DELIVERED, and seen
                    // 10 gives READ.
                    if (lastMsgType == 1) {
                        lastMsgState = Message.State.DELIVERED.getValue();
                        if (lastMsgSeq <= ownLastMsgSeqSeen) {
                            lastMsgState = Message.State.READ.getValue();
                        }
                    } else {
                        if (lastMsgSeq <= lastMsgSeqReceived) {
                            lastMsgState = Message.State.DELIVERED.getValue();
                        }
                        if (lastMsgSeq <= lastMsgSeqSeen) {
                            lastMsgState = Message.State.READ.getValue();
                        }
                    }
                }

                conv.setId(conversationId);
                conv.setClientId(client.getUserId());
                conv.setLastMsgType(lastMsgType);
                conv.setCreator(creator);
                conv.setCreateAt(lastMsgCreatedAt);
                conv.setText(text);
                conv.setUpdateAt(updateAt);
                conv.setLastMsgSender(lastMsgSender);
                conv.setName(name);
                conv.setGroup(isGroup);
                conv.setDistinct(isDistinct);
                conv.setParticipants(participants);
                conv.setLastSeq(lastMsgSeq);
                conv.setLastMsgId(lastMsgId);
                conv.setLastMsg(lastMsg);
                conv.setLastMsgSeqReceived(lastMsgSeq);
                conv.setLastMsgState(lastMsgState);

                // A new row stores the int-cast insert result as the conversation type. An
                // existing row keeps its stored type while the other fields are overwritten.
                Conversation conversation1 = db.getConversation(conversationId, client.getUserId());
                if (conversation1 == null) {
                    conv.setType((int) db.insertConversation(conv));
                } else {
                    conv.setType(conversation1.getType());
                    db.updateConversation(conv);
                }

                if (callback != null) {
                    callback.onSuccess(conv);
                }

                ChangeEventListenter changeEventListenter = client.getChangeListener();
                if (changeEventListenter != null) {
                    // The change is published as an INSERT even when an existing row was updated.
                    MilatroChange milatroChange = new MilatroChange(MilatroChange.Type.INSERT, conv);
                    changeEventListenter.onChangeEvent(milatroChange);
                }
            } else if (callback != null) {
                // On failure the server's result code is passed through with a fixed message.
                callback.onError(new MilatroError(result, "Failed to create a conversation"));
            }
        } catch (JSONException ignored) {
        }
    }
}
