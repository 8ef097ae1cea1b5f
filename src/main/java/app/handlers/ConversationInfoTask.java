/*
 * Turns a conversation-info reply into local database state and a callback result. The listener is
 * looked up by requestId in the client's callbacks. When r is 0, the first entry of listConvs is
 * parsed into a Conversation, and each participant is upserted as a user and as a participant row.
 * Stored message states are advanced from the other users' sequence numbers, and the conversation
 * is inserted or merged with its stored row before onSuccess receives it. A nonzero r goes to
 * onError with r as the code; an absent or empty listConvs produces no callback at all.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationInfoTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public ConversationInfoTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        // Must run before any read of packet fields or packet.jsonData.
        packet.parseData();
        // Declared outside the try so the catch can report to the listener once it has been found;
        // a throw while reading r or requestId leaves it null, and nothing is reported.
        CallbackListener callbackListener = null;
        // A JSONException from any required field ends the task, keeping whatever database writes
        // already happened, and the callback is told of the error.
        try {
            String lastMsgId;
            long lastMsgSeqReceived;
            short status;
            String pinMsgId;
            int channelType;
            boolean ended;
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // The entry is only read from client.getCallbacks() and stays there after the
            // callback.
            CallbackListener listener = client.getCallbacks().get(requestId);
            callbackListener = listener;
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                JSONObject data = packet.jsonData;
                Object listConvsValue = null;
                try {
                    // listConvs is optional: a missing key leaves null, which skips the whole
                    // update and sends no callback.
                    listConvsValue = data.get("listConvs");
                } catch (JSONException ignored) {
                }
                JSONArray listConvs = (JSONArray) listConvsValue;
                if (listConvs != null && listConvs.length() > 0) {
                    // Only the first conversation in the array is used; further entries are
                    // ignored.
                    JSONObject fromServer = listConvs.getJSONObject(0);
                    String convId = fromServer.getString("convId");
                    // optString yields an empty string when localDbId is absent, and that empty
                    // value later decides whether the stored local id is kept.
                    String localDbId = fromServer.optString("localDbId");
                    long lastTimeNewMsg = fromServer.getLong("lastTimeNewMsg");
                    int lastMsgType = fromServer.getInt("lastMsgType");
                    int unread = fromServer.getInt("unread");
                    long updateAt = fromServer.getLong("lastUpdate");
                    JSONObject lastMessageObj = fromServer.getJSONObject("lastMsg");
                    String lastMessage = lastMessageObj.optString("content", "");
                    String creator = fromServer.getString("creator");
                    long createAt = fromServer.getLong("created");
                    boolean isGroup = fromServer.getBoolean("isGroup");
                    // Non-group conversations are always distinct; for groups a missing isDistinct
                    // counts as true. E.g. isGroup true with isDistinct false gives false, and
                    // isGroup false gives true whatever isDistinct holds.
                    boolean isDistinct = !isGroup || fromServer.optBoolean("isDistinct", true);
                    String sender = fromServer.optString("lastMsgSender");
                    String name = fromServer.getString("convName");
                    JSONArray jArr = fromServer.getJSONArray("participants");
                    long convLastSeq = fromServer.getLong("convLastSeq");
                    lastMsgId = fromServer.optString("lastMsgId");
                    // Absent optional fields fall back to defaults: 0 for lastMsgSeqReceived and
                    // channelType, empty for pinMsgId, false for ended.
                    lastMsgSeqReceived = fromServer.optLong("lastMsgSeqReceived");
                    // SENT is the starting state; the participant sequence numbers below may raise
                    // it to DELIVERED or READ.
                    status = Message.State.SENT.getValue();
                    pinMsgId = fromServer.optString("pinMsgId", "");
                    channelType = fromServer.optInt("channelType");
                    ended = fromServer.optBoolean("ended");
                    Conversation convFromServer = new Conversation();
                    convFromServer.setId(convId);
                    convFromServer.setLocalId(localDbId);
                    convFromServer.setLastTimeNewMsg(lastTimeNewMsg);
                    convFromServer.setLastMsgType(lastMsgType);
                    convFromServer.setTotalUnread(unread);
                    convFromServer.setUpdateAt(updateAt);
                    convFromServer.setText(lastMessage);
                    convFromServer.setGroup(isGroup);
                    convFromServer.setDistinct(isDistinct);
                    convFromServer.setLastMsgSender(sender);
                    convFromServer.setName(name);
                    convFromServer.setLastSeq(convLastSeq);
                    convFromServer.setLastMsgId(lastMsgId);
                    convFromServer.setLastMsgSeqReceived(lastMsgSeqReceived);
                    convFromServer.setPinnedMsgId(pinMsgId);
                    convFromServer.setChannelType(channelType);
                    convFromServer.setEnded(ended);
                    List<User> users = new ArrayList<>();
                    // Highest received and seen sequence numbers, kept separately for the current
                    // user and pooled over all other participants.
                    long convLastSeqSeenOfUser = 0;
                    long convLastSeqReceivedOfUser = 0;
                    long convLastSeqReceivedOfOtherUser = 0;
                    long convLastSeqSeenOfOtherUser = 0;
                    // For each participant, its sequence numbers are folded into the maxima, the
                    // user row is upserted with the server's name and avatar, and the participant
                    // row is upserted with its sequence numbers.
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jItem = jArr.getJSONObject(i);
                        String userId = jItem.getString("user");
                        long userLastSeqReceive = jItem.getLong("lastMsgSeqReceived");
                        long userLastSeqSeen = jItem.getLong("lastMsgSeqSeen");
                        // Matching client.getUserId() sends this entry to the current user's pair
                        // of maxima; every other id feeds the shared other-user pair.
                        if (userId.equals(client.getUserId())) {
                            if (userLastSeqReceive > convLastSeqReceivedOfUser) {
                                convLastSeqReceivedOfUser = userLastSeqReceive;
                            }
                            if (userLastSeqSeen > convLastSeqSeenOfUser) {
                                convLastSeqSeenOfUser = userLastSeqSeen;
                            }
                        } else {
                            if (userLastSeqReceive > convLastSeqReceivedOfOtherUser) {
                                convLastSeqReceivedOfOtherUser = userLastSeqReceive;
                            }
                            if (userLastSeqSeen > convLastSeqSeenOfOtherUser) {
                                convLastSeqSeenOfOtherUser = userLastSeqSeen;
                            }
                        }
                        // An absent display name or avatar becomes an empty string and overwrites
                        // any stored value for an existing user.
                        String displayName = jItem.optString("displayName", "");
                        String avatarUrl = jItem.optString("avatarUrl", "");
                        // role is used only when a participant row is inserted; updateParticipant
                        // is not given it.
                        String role = jItem.optString("role");
                        User user = db.getUser(userId);
                        boolean existing = true;
                        if (user == null) {
                            existing = false;
                            user = new User(userId);
                        }
                        user.setName(displayName);
                        user.setAvatarUrl(avatarUrl);
                        if (existing) {
                            db.updateUser(user);
                        } else {
                            db.insertUser(user);
                        }
                        if (db.isParticipant(convId, userId)) {
                            db.updateParticipant(convId, userId, userLastSeqReceive, userLastSeqSeen);
                        } else {
                            db.insertParticipant(convId, userId, userLastSeqReceive, userLastSeqSeen, role);
                        }
                        users.add(user);
                    }
                    if (lastMsgType == 1) {
                        // With lastMsgType 1, READ when convLastSeq is at most the current user's
                        // seen maximum, else DELIVERED. Otherwise other users decide: e.g.
                        // convLastSeq 10 with others' received max 12 and seen max 8 gives
                        // DELIVERED, and a seen max of 10 gives READ because that check runs last.
                        status = convLastSeq <= convLastSeqSeenOfUser ? Message.State.READ.getValue() : Message.State.DELIVERED.getValue();
                    } else {
                        if (convLastSeq <= convLastSeqReceivedOfOtherUser) {
                            status = Message.State.DELIVERED.getValue();
                        }
                        if (convLastSeq <= convLastSeqSeenOfOtherUser) {
                            status = Message.State.READ.getValue();
                        }
                    }
                    // Stored messages of this conversation for the current user are updated twice:
                    // with the other users' received maximum and 1, then with their seen maximum
                    // and 2.
                    db.updateMessagesState(1, convLastSeqReceivedOfOtherUser, convId, client.getUserId(), 0);
                    db.updateMessagesState(2, convLastSeqSeenOfOtherUser, convId, client.getUserId(), 0);
                    convFromServer.setParticipants(users);
                    convFromServer.setCreator(creator);
                    convFromServer.setCreateAt(createAt);
                    convFromServer.setClientId(client.getUserId());
                    convFromServer.setLastMsg(lastMessageObj.toString());
                    convFromServer.setLastMsgState(status);
                    // Null means the conversation is new locally, so it is inserted and the
                    // returned row id is narrowed to int.
                    Conversation convFromDB = ChatDatabase.getInstance(client.getContext()).getConversation(convId, client.getUserId());
                    if (convFromDB == null) {
                        convFromServer.setDbId((int) ChatDatabase.getInstance(client.getContext()).insertConversation(convFromServer));
                    } else {
                        // Merge with the stored row: its db id is kept, an empty server localDbId
                        // falls back to the stored one, and a newer stored updateAt keeps the
                        // stored updateAt, lastMsgType and lastTimeNewMsg. E.g. stored 500 against
                        // server 400 keeps all three stored values.
                        convFromServer.setDbId(convFromDB.getDbId());
                        String dbLocalId = convFromDB.getLocalId();
                        if (localDbId.isEmpty()) convFromServer.setLocalId(dbLocalId);
                        if (convFromDB.getUpdateAt() > convFromServer.getUpdateAt()) {
                            convFromServer.setUpdateAt(convFromDB.getUpdateAt());
                            convFromServer.setLastMsgType(convFromDB.getLastMsgType());
                            convFromServer.setLastTimeNewMsg(convFromDB.getLastTimeNewMsg());
                        }
                        ChatDatabase.getInstance(client.getContext()).updateConversation(convFromServer);
                        // The stored local id is rewritten only when the server id is non-empty,
                        // the stored id is non-null, and they differ.
                        if (!(localDbId.isEmpty() || dbLocalId == null || localDbId.equals(dbLocalId))) {
                            ChatDatabase.getInstance(client.getContext()).updateConversationLocalId(dbLocalId, localDbId);
                        }
                    }
                    if (callbackListener != null) {
                        // onSuccess receives the merged conversation, with its db id set on both
                        // the insert and the update path.
                        callbackListener.onSuccess(convFromServer);
                    }
                }
            } else if (callbackListener != null) {
                // A nonzero r is passed on unchanged as the error code.
                callbackListener.onError(new MilatroError(r, "Fail to get the conversation info."));
            }
        } catch (JSONException e) {
            if (callbackListener != null) {
                // Parse failures are reported with code -1 and the exception's message.
                callbackListener.onError(new MilatroError(-1, e.getMessage()));
            }
        }
    }
}
