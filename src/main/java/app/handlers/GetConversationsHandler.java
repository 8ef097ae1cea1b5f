/*
 * Processes a get-conversations reply directly in handle, unlike the handlers that queue a task,
 * and resolves the callback stored under requestId. When r is 0, it walks the conversations array,
 * skips group entries, and takes the first one-to-one conversation through the same steps as
 * ConversationInfoTask. Those steps are participant upserts, message-state updates, status
 * derivation, and insert or merge with the stored row; then onSuccess is called and the loop
 * stops. An absent or empty array gives error -100, and a nonzero r gives an error carrying r. If
 * every entry is a group, no callback is made.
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

public class GetConversationsHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        // A JSONException from any required field ends handling, keeping earlier database writes,
        // and the callback is told of the error.
        CallbackListener listener = null;
        try {
            // requestId is read before r, and the listener is looked up after both, so a missing
            // requestId or r leaves the listener null and the error goes unreported.
            int requestId = packet.getInteger("requestId");
            int r = packet.getInteger("r");
            // The callback is only read from client.getCallbacks() and stays there afterwards.
            listener = client.getCallbacks().get(requestId);
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                JSONObject data = packet.jsonData;
                Object conversationsValue = null;
                try {
                    // A missing conversations key leaves null, which leads to error -100 rather
                    // than the parse-error branch.
                    conversationsValue = data.get("conversations");
                } catch (JSONException ignored) {
                }
                JSONArray listConvs = (JSONArray) conversationsValue;
                if (listConvs != null && listConvs.length() > 0) {
                    // Entries are scanned in array order, and the break below ends the scan after
                    // the first non-group entry. E.g. [group, direct A, direct B] handles only A.
                    for (int i = 0; i < listConvs.length(); i++) {
                        JSONObject fromServer = listConvs.getJSONObject(i);
                        // Read before the skip, so every scanned entry must carry isGroup, group
                        // or not, or handling ends with error -1.
                        boolean isGroup = fromServer.getBoolean("isGroup");
                        if (isGroup) continue;
                        String convId = fromServer.getString("convId");
                        String localDbId = fromServer.optString("localDbId");
                        long lastTimeNewMsg = fromServer.getLong("lastTimeNewMsg");
                        int lastMsgType = fromServer.getInt("lastMsgType");
                        int unread = fromServer.getInt("unread");
                        long updateAt = fromServer.getLong("lastUpdate");
                        JSONObject lastMessageObj = fromServer.getJSONObject("lastMsg");
                        String lastMessage = lastMessageObj.optString("content", "");
                        String creator = fromServer.getString("creator");
                        long createAt = fromServer.getLong("created");
                        String sender = fromServer.optString("lastMsgSender");
                        String name = fromServer.getString("convName");
                        JSONArray jArr = fromServer.getJSONArray("participants");
                        long convLastSeq = fromServer.getLong("convLastSeq");
                        String lastMsgId = fromServer.optString("lastMsgId");
                        long lastMsgSeqReceived = fromServer.optLong("lastMsgSeqReceived");
                        // Starts at SENT; the derivation below may raise it.
                        short status = Message.State.SENT.getValue();

                        Conversation convFromServer = new Conversation();
                        convFromServer.setId(convId);
                        convFromServer.setLocalId(localDbId);
                        convFromServer.setLastTimeNewMsg(lastTimeNewMsg);
                        convFromServer.setLastMsgType(lastMsgType);
                        convFromServer.setTotalUnread(unread);
                        convFromServer.setUpdateAt(updateAt);
                        convFromServer.setText(lastMessage);
                        convFromServer.setGroup(isGroup);
                        // Always distinct, since only non-group entries get this far. Unlike
                        // ConversationInfoTask, pinMsgId, channelType and ended are not read or
                        // set here.
                        convFromServer.setDistinct(true);
                        convFromServer.setLastMsgSender(sender);
                        convFromServer.setName(name);
                        convFromServer.setLastSeq(convLastSeq);
                        convFromServer.setLastMsgId(lastMsgId);
                        convFromServer.setLastMsgSeqReceived(lastMsgSeqReceived);
                        List<User> users = new ArrayList<>();
                        // Highest received and seen sequence numbers, kept separately for the
                        // current user and pooled over all other participants.
                        long convLastSeqSeenOfUser = 0, convLastSeqReceivedOfUser = 0, convLastSeqReceivedOfOtherUser = 0, convLastSeqSeenOfOtherUser = 0;
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject jItem = jArr.getJSONObject(j);
                            String userId = jItem.getString("user");
                            long userLastSeqReceive = jItem.getLong("lastMsgSeqReceived");
                            long userLastSeqSeen = jItem.getLong("lastMsgSeqSeen");
                            // Matching client.getUserId() routes this entry to the current user's
                            // maxima; any other id feeds the shared other-user maxima.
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
                            // An absent display name or avatar becomes an empty string and
                            // overwrites the stored value for an existing user.
                            String displayName = jItem.optString("displayName", "");
                            String avatarUrl = jItem.optString("avatarUrl", "");
                            // role is used only when the participant row is inserted;
                            // updateParticipant is not given it.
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

                        //Update status
                        if (lastMsgType == 1) {
                            // With lastMsgType 1: e.g. convLastSeq 7 with the current user's seen
                            // max 7 gives READ, and seen max 6 gives DELIVERED.
                            if (convLastSeq <= convLastSeqSeenOfUser) {
                                status = Message.State.READ.getValue();
                            } else {
                                status = Message.State.DELIVERED.getValue();
                            }
                        } else {
                            // Other types check the other users' maxima in order, so READ wins
                            // when both hold; if neither holds, the state stays SENT.
                            if (convLastSeq <= convLastSeqReceivedOfOtherUser) {
                                status = Message.State.DELIVERED.getValue();
                            }
                            if (convLastSeq <= convLastSeqSeenOfOtherUser) {
                                status = Message.State.READ.getValue();
                            }
                        }
                        // The received maximum goes with 1 and the seen maximum with 2, both
                        // limited to this conversation and the current user.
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
                            // Keeps the stored db id, and falls back to the stored local id when
                            // the server sent an empty localDbId.
                            convFromServer.setDbId(convFromDB.getDbId());
                            String dbLocalId = convFromDB.getLocalId();
                            if (localDbId.isEmpty()) convFromServer.setLocalId(dbLocalId);
                            // A stored row that is newer by updateAt keeps its updateAt,
                            // lastMsgType and lastTimeNewMsg; e.g. stored 900 against server 800
                            // keeps all three stored values.
                            if (convFromDB.getUpdateAt() > convFromServer.getUpdateAt()) {
                                convFromServer.setUpdateAt(convFromDB.getUpdateAt());
                                convFromServer.setLastMsgType(convFromDB.getLastMsgType());
                                convFromServer.setLastTimeNewMsg(convFromDB.getLastTimeNewMsg());
                            }
                            ChatDatabase.getInstance(client.getContext()).updateConversation(convFromServer);
                            // The stored local id is rewritten only when both ids are non-null, the
                            // server id is non-empty, and they differ.
                            if (localDbId != null && !localDbId.isEmpty() && dbLocalId != null && !localDbId.equals(dbLocalId)) {
                                ChatDatabase.getInstance(client.getContext()).updateConversationLocalId(dbLocalId, localDbId);
                            }
                        }
                        if (listener != null) {
                            // onSuccess receives the merged conversation, with its db id set on
                            // either path.
                            listener.onSuccess(convFromServer);
                        }
                        // Stops after the first one-to-one conversation, so at most one onSuccess
                        // is sent per packet.
                        break;
                    }
                } else {
                    if (listener != null) {
                        // Code -100 covers both a missing and an empty conversations array.
                        listener.onError(new MilatroError(-100, "No conversation found."));
                    }
                }
            } else {
                if (listener != null) {
                    // A nonzero r is passed on unchanged as the error code.
                    listener.onError(new MilatroError(r, "Failed to get conversations."));
                }
            }
        } catch (JSONException e) {
            if (listener != null) {
                // Parse failures are reported with code -1 and the exception's message.
                listener.onError(new MilatroError(-1, e.getMessage()));
            }
        }
    }
}
