/*
 * Loads the conversation list from a server reply, writes it into ChatDatabase and returns it
 * through the callback registered under the packet's requestId. If the result code is 0, each
 * entry of "listConvs" becomes a Conversation. Along the way its participants are upserted as
 * users and as participant rows, and their sequence numbers are reduced to maxima for the current
 * user and for everyone else. Those maxima set the last-message state and are passed to
 * updateMessagesState, and then the conversation is merged with its stored row. The finished list
 * is sorted newest-update first; a non-zero code, or a JSONException, goes to onError instead.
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationLoadTask implements Runnable {

    public final Packet p;
    public final MilatroClient c;

    public ConversationLoadTask(Packet p, MilatroClient c) {
        this.p = p;
        this.c = c;
    }

    @Override
    public void run() {
        p.parseData();
        JSONObject d = p.jsonData;
        // Declared outside the try so the catch can report through it; it stays null if r or
        // requestId fails to parse, and then no one is notified.
        CallbackListener callback = null;
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            // If no callback is registered for this requestId, the database writes below still
            // happen; only the notification is skipped.
            callback = c.getCallbacks().get(requestId);
            List<Conversation> conversations = new ArrayList<>();
            // Only 0 counts as success; any other value is passed on unchanged as the MilatroError
            // code.
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(c.getContext());
                JSONArray listConvs = null;
                try {
                    // A missing "listConvs" key raises JSONException, which ends in the outer
                    // catch as error code -1.
                    listConvs = (JSONArray) d.get("listConvs");
                }catch (JSONException e) { throw e; }

                // Each getX call below throws on a missing or mistyped key and aborts the whole
                // load, but database writes already made for earlier entries stay in place.
                for (int i = 0; i < listConvs.length(); i++) {
                    JSONObject convInfo = listConvs.getJSONObject(i);
                    String convId = convInfo.getString("convId");
                    // optString gives "" when the key is absent, and an empty value makes the
                    // merge below keep the stored local id.
                    String localDbId = convInfo.optString("localDbId");
                    long lastTimeNewMsg = convInfo.getLong("lastTimeNewMsg");
                    int lastMsgType = convInfo.getInt("lastMsgType");
                    int unread = convInfo.getInt("unread");
                    long lastUpdate = convInfo.getLong("lastUpdate");
                    long created = convInfo.getLong("created");

                    JSONObject lastMsgObj = convInfo.getJSONObject("lastMsg");
                    String creator = convInfo.getString("creator");
                    String lastMessageContent = lastMsgObj.optString("content", "");
                    // For last message type 100 the conversation text is the whole lastMsg JSON
                    // rather than its "content" field.
                    if (lastMsgType == 100) {
                        lastMessageContent = lastMsgObj.toString();
                    }
                    boolean isGroup = convInfo.getBoolean("isGroup");
                    boolean isDistinct;
                    // A non-group conversation is always distinct; a group counts as distinct
                    // unless the server sends isDistinct false.
                    if (!isGroup) {
                        isDistinct = true;
                    } else {
                        isDistinct = convInfo.optBoolean("isDistinct", true);
                    }

                    String lastMsgSender = convInfo.optString("lastMsgSender");
                    String convName = convInfo.getString("convName");
                    JSONArray participantsInfo = convInfo.getJSONArray("participants");
                    long convLastSeq = convInfo.getLong("convLastSeq");
                    String lastMsgId = convInfo.optString("lastMsgId");
                    long lastMsgSeqReceived = convInfo.optLong("lastMsgSeqReceived");
                    // Starts as SENT and is only raised by the sequence checks after the
                    // participant loop.
                    short state = Message.State.SENT.getValue();

                    String pinMessageId = convInfo.optString("pinMsgId", "");
                    int channelType = convInfo.optInt("channelType");
                    boolean ended = convInfo.optBoolean("ended");

                    // Running maxima of the participants' received and seen sequence numbers, kept
                    // apart for the current user (Self) and everyone else (Other); starting at 0
                    // means negative values never lower them.
                    long maxReceivedOther = 0;
                    long maxSeenOther = 0;
                    long maxReceivedSelf = 0;
                    long maxSeenSelf = 0;
                    // becomes 0 when the current user is among the participants
                    int notParticipant = 1;

                    final Conversation conv = new Conversation();
                    conv.setId(convId);
                    conv.setLocalId(localDbId);
                    conv.setLastTimeNewMsg(lastTimeNewMsg);
                    conv.setLastMsgType(lastMsgType);
                    conv.setTotalUnread(unread);
                    conv.setUpdateAt(lastUpdate);
                    conv.setText(lastMessageContent);
                    conv.setGroup(isGroup);
                    conv.setDistinct(isDistinct);
                    conv.setLastMsgSender(lastMsgSender);
                    conv.setName(convName);
                    conv.setLastSeq(convLastSeq);
                    conv.setLastMsgId(lastMsgId);
                    conv.setLastMsgSeqReceived(lastMsgSeqReceived);
                    conv.setPinnedMsgId(pinMessageId);
                    conv.setChannelType(channelType);
                    conv.setEnded(ended);
                    List<User> participants = new ArrayList<>();

                    for (int j = 0; j < participantsInfo.length(); j++) {
                        JSONObject participantInfo = participantsInfo.getJSONObject(j);

                        String userId = participantInfo.getString("user");

                        // Once a participant matches the current user this stays 0 for the rest of
                        // the loop.
                        notParticipant = userId.equals(c.getUserId()) ? 0 : notParticipant;

                        long lastMsgSeqReceivedOfParticipant = participantInfo.getLong("lastMsgSeqReceived");
                        long lastMsgSeqSeenOfParticipant = participantInfo.getLong("lastMsgSeqSeen");
                        String role = participantInfo.optString("role");
                        if (!userId.equals(c.getUserId())) {
                            if (lastMsgSeqReceivedOfParticipant > maxReceivedOther) {
                                maxReceivedOther = lastMsgSeqReceivedOfParticipant;
                            }
                            if (lastMsgSeqSeenOfParticipant > maxSeenOther) {
                                maxSeenOther = lastMsgSeqSeenOfParticipant;
                            }
                        } else {
                            if (lastMsgSeqReceivedOfParticipant > maxReceivedSelf) {
                                maxReceivedSelf = lastMsgSeqReceivedOfParticipant;
                            }
                            if (lastMsgSeqSeenOfParticipant > maxSeenSelf) {
                                maxSeenSelf = lastMsgSeqSeenOfParticipant;
                            }
                        }

                        String displayName = participantInfo.optString("displayName", "");
                        String avatarUrl = participantInfo.optString("avatarUrl", "");


                        // Upserts the user: the stored row is updated if present, otherwise a new
                        // User is inserted; name, avatar and role are overwritten each time, with
                        // "" when the server omits them.
                        User u = db.getUser(userId);
                        boolean isExisted = true;
                        if (u == null) {
                            isExisted = false;
                            u = new User(userId);
                        }
                        u.setName(displayName);
                        u.setAvatarUrl(avatarUrl);
                        u.setRole(role);
                        if (isExisted) {
                            db.updateUser(u);
                        } else {
                            db.insertUser(u);
                        }

                        // Upserts the participant row; role is written only on insert, and an
                        // update changes just the two sequence numbers.
                        if (db.isParticipant(convId, userId)) {
                            db.updateParticipant(convId, userId, lastMsgSeqReceivedOfParticipant, lastMsgSeqSeenOfParticipant);
                        } else {
                            db.insertParticipant(convId, userId, lastMsgSeqReceivedOfParticipant, lastMsgSeqSeenOfParticipant, role);
                        }
                        participants.add(u);
                    }

                    // Example: convLastSeq 10 with maxSeenSelf 10 gives READ, with 9 gives
                    // DELIVERED. In the other branch, maxReceivedOther 10 and maxSeenOther 8 at
                    // convLastSeq 9 give DELIVERED; with maxSeenOther 9 the second check overrides
                    // to READ; if neither holds it stays SENT.
                    if (lastMsgType == 1) {
                        if (convLastSeq <= maxSeenSelf) {
                            state = Message.State.READ.getValue();
                        } else {
                            state = Message.State.DELIVERED.getValue();
                        }
                    } else {
                        if (convLastSeq <= maxReceivedOther) {
                            state = Message.State.DELIVERED.getValue();
                        }
                        if (convLastSeq <= maxSeenOther) {
                            state = Message.State.READ.getValue();
                        }
                    }
                    // Runs for every entry, whatever the last message type; it pushes the other
                    // participants' received and seen maxima into the stored messages of this
                    // conversation for the current user.
                    db.updateMessagesState(1, maxReceivedOther, convId, c.getUserId(), 0);
                    db.updateMessagesState(2, maxSeenOther, convId, c.getUserId(), 0);
                    conv.setParticipants(participants);
                    conv.setCreator(creator);
                    conv.setCreateAt(created);
                    conv.setClientId(c.getUserId());
                    conv.setLastMsg(lastMsgObj.toString());
                    conv.setLastMsgState(state);
                    // 1 when the current user was not found among the participants, 0 otherwise.
                    conv.setState(notParticipant);

                    // Merges the server copy with any stored row for this conversation and user.
                    Conversation conversationInDb = ChatDatabase.getInstance(c.getContext()).getConversation(convId, c.getUserId());
                    if (conversationInDb == null) {
                        // The id returned by the insert is narrowed to int and becomes the
                        // conversation's dbId.
                        int convDbId = (int) ChatDatabase.getInstance(c.getContext()).insertConversation(conv);
                        conv.setDbId(convDbId);
                        conversations.add(conv);
                    } else {
                        conv.setDbId(conversationInDb.getDbId());
                        if (localDbId.isEmpty()) conv.setLocalId(conversationInDb.getLocalId());
                        long updatedAt1 = conversationInDb.getUpdateAt();
                        long updatedAt2 = conv.getUpdateAt();
                        // The server copy wins when its update time is equal or newer (stored
                        // 1000, server 1000 updates); otherwise the stored copy is returned and
                        // its row is left unchanged.
                        if (updatedAt1 <= updatedAt2) {
                            ChatDatabase.getInstance(c.getContext()).updateConversation(conv);
                            conversations.add(conv);
                        } else {
                            conversations.add(conversationInDb);
                        }
                        String localDbIdInDb = conversationInDb.getLocalId();
                        // Runs whichever copy won above: a non-empty server local id that differs
                        // from a non-null stored one renames the stored id to the server's.
                        if (localDbId != null && !localDbId.isEmpty() && localDbIdInDb != null && !localDbId.equals(localDbIdInDb)) {
                            ChatDatabase.getInstance(c.getContext()).updateConversationLocalId(localDbIdInDb, localDbId);
                        }
                    }
                }
                // Sorted by update time, newest first.
                Collections.sort(conversations, new ConversationUpdateComparator());
                if (callback != null) {
                    callback.onSuccess(conversations);
                }
            } else {
                if (callback != null) {
                    callback.onError(new MilatroError(r, "Failed to load conversations"));
                }
            }
        } catch (JSONException e) {
            // Reached from any getX failure, including r and requestId; the error code is -1 and
            // the text is the exception message.
            if (callback != null) {
                callback.onError(new MilatroError(-1, e.getMessage()));
            }
        }
    }
}
