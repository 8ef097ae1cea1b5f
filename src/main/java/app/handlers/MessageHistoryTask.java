/*
 * Handles a message-history reply on the executor. It reads the conversation's receipt sequences
 * from the local participants table, then inserts or updates each returned message in ChatDatabase
 * with a state derived from those sequences. It sorts the batch by creation time and passes it to
 * the CallbackListener found under requestId. If the newest incoming message is past what the
 * local user has recorded as received, a report is sent through ChatRequests.reportMessage. A
 * non-zero r or any JSONException leads to onError carrying r, which is still 0 if reading r
 * itself failed.
 */
package app.handlers;

import android.database.Cursor;

import app.messaging.ChatRequests;
import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Message;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHistoryTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public MessageHistoryTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        JSONArray jArr;
        // callback and r live outside the try so the catch can still report the failure with
        // whatever r was read.
        CallbackListener callback = null;
        int r = 0;
        try {
            r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // The callback is looked up but not removed from client.getCallbacks() here.
            callback = client.getCallbacks().get(requestId);
            if (r == 0) {
                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                List<Message> messages = new ArrayList<>();
                String convId = null;
                JSONObject dataJson = packet.jsonData;
                if (dataJson != null) {
                    // A missing convId throws and ends in onError before any message is written.
                    convId = dataJson.getString("convId");
                }
                // All four stay 0 when the conversation is not stored locally. Then each of the
                // user's messages ends SENT, each incoming one ends DELIVERED, and the latest
                // incoming message with seq above 0 triggers a report.
                long maxReceivedOfOther = 0, maxSeenOfUser = 0, maxSeenOfOther = 0, maxReceivedOfUser = 0;
                if (db.getConversation(convId, client.getUserId()) != null) {
                    // Each query sorts descending and reads only the first row, giving the highest
                    // sequence among the matching participants. For example, other participants
                    // with received seqs 12 and 9 give maxReceivedOfOther 12. The first two
                    // queries exclude the local user; the last two select only that user.
                    Cursor cursor = db.db.rawQuery("SELECT last_msg_received_seq FROM participants WHERE conversation_id = ? AND user_id <> ? ORDER BY last_msg_received_seq DESC", new String[]{convId, client.getUserId()});
                    if (cursor != null && cursor.moveToFirst()) {
                        maxReceivedOfOther = cursor.getLong(0);
                    }
                    if (cursor != null) cursor.close();
                    cursor = db.db.rawQuery("SELECT last_msg_seen_seq FROM participants WHERE conversation_id = ? AND user_id <> ? ORDER BY last_msg_seen_seq DESC", new String[]{convId, client.getUserId()});
                    if (cursor != null && cursor.moveToFirst()) {
                        maxSeenOfOther = cursor.getLong(0);
                    }
                    if (cursor != null) cursor.close();
                    cursor = db.db.rawQuery("SELECT last_msg_received_seq FROM participants WHERE conversation_id = ? AND user_id = ? ORDER BY last_msg_received_seq DESC", new String[]{convId, client.getUserId()});
                    if (cursor != null && cursor.moveToFirst()) {
                        maxReceivedOfUser = cursor.getLong(0);
                    }
                    if (cursor != null) cursor.close();
                    cursor = db.db.rawQuery("SELECT last_msg_seen_seq FROM participants WHERE conversation_id = ? AND user_id = ? ORDER BY last_msg_seen_seq DESC", new String[]{convId, client.getUserId()});
                    if (cursor != null && cursor.moveToFirst()) {
                        maxSeenOfUser = cursor.getLong(0);
                    }
                    if (cursor != null) cursor.close();
                }
                try {
                    // A missing "msgs" key yields an empty array, so the callback gets an empty
                    // list rather than an error.
                    jArr = (JSONArray) packet.jsonData.get("msgs");
                } catch (JSONException e) {
                    jArr = new JSONArray();
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj = jArr.getJSONObject(i);
                    // optString gives an empty string when localDbId is absent. id, created, user,
                    // seq, type and content are required and throw if missing.
                    String localDbId = jObj.optString("localDbId");
                    String id = jObj.getString("id");
                    long created = jObj.getLong("created");
                    String user = jObj.getString("user");
                    long seq = jObj.getLong("seq");
                    int type = jObj.getInt("type");
                    List<User> participants = new ArrayList<>();

                    JSONObject contentObj = jObj.getJSONObject("content");
                    // When "content" is missing or blank, "text" is used instead, which itself
                    // defaults to an empty string.
                    String content = contentObj.optString("content", "");
                    if (content.equals("") || content.trim().length() == 0) {
                        content = contentObj.optString("text");
                    }
                    // Every setter below is called for every message. These defaults therefore
                    // overwrite any value a stored message had for fields its type does not use.
                    double lat = 0, lon = 0;
                    String contact = "", thumbnailUrl = "", fileName = "", fileUrl = "", stickerCategory = "", stickerName = "";
                    float imageRatio = 0;
                    long fileLength = 0;
                    int duration = 0;

                    // Fill the type-specific fields from the message content
                    if (type == 14 || type == 100) {
                        // Types 14 and 100 keep the whole content object as JSON text.
                        content = contentObj.toString();
                    } else if (type == 2) {
                        JSONObject photoObj = contentObj.getJSONObject("photo");
                        // optDouble returns NaN when "ratio" is absent, so imageRatio becomes NaN
                        // rather than 0.
                        imageRatio = (float) photoObj.optDouble("ratio");
                        fileUrl = photoObj.getString("filePath");
                    } else if (type == 3) {
                        JSONObject videoObj = contentObj.getJSONObject("video");
                        fileUrl = videoObj.getString("filePath");
                        duration = videoObj.optInt("duration");
                        imageRatio = (float) videoObj.optDouble("ratio");
                        thumbnailUrl = videoObj.getString("thumbnail");
                    } else if (type == 4) {
                        JSONObject audioObj = contentObj.getJSONObject("audio");
                        fileUrl = audioObj.getString("filePath");
                        duration = audioObj.optInt("duration");
                    } else if (type == 5) {
                        JSONObject fileObj = contentObj.getJSONObject("file");
                        fileUrl = fileObj.getString("filePath");
                        fileName = fileObj.getString("filename");
                        fileLength = fileObj.getLong("length");
                    } else if (type == 9) {
                        JSONObject locationObj = contentObj.getJSONObject("location");
                        lat = locationObj.getDouble("lat");
                        lon = locationObj.getDouble("lon");
                    } else if (type == 10) {
                        JSONObject contactObj = contentObj.getJSONObject("contact");
                        contact = contactObj.getString("vcard");
                    } else if (type == 7 || type == 8) {
                        JSONArray array = contentObj.getJSONArray("participants");
                        for (int j = 0; j < array.length(); j++) {
                            String userId = array.getString(j);
                            participants.add(new User(userId));
                        }
                        // Types 7 and 8 also store the full content object as text, which keeps
                        // the participant ids inside it.
                        content = contentObj.toString();
                    } else if (type == 11) {
                        JSONObject stickerObject = contentObj.getJSONObject("sticker");
                        stickerCategory = stickerObject.getString("category");
                        stickerName = stickerObject.getString("name");
                    }

                    // "deletedStatus" is read from each message.
                    boolean deleted = jObj.optInt("deletedStatus", 0) == 0 ? false : true;
                    boolean isStored = false;
                    // Looking up by convId and server id decides between update and insert.
                    // Fetching the same history again therefore refreshes rows instead of
                    // duplicating them.
                    Message dbMsg = db.getMessage(convId, id, client.getUserId(), false);
                    Message finalMsg;
                    if (dbMsg != null) {
                        isStored = true;
                        finalMsg = dbMsg;
                    } else {
                        finalMsg = new Message();
                    }
                    finalMsg.setConversationId(convId);
                    finalMsg.setLocalId(localDbId);
                    finalMsg.setId(id);
                    finalMsg.setCreatedAt(created);
                    finalMsg.setSenderId(user);
                    finalMsg.setSequence(seq);
                    finalMsg.setText(content);
                    finalMsg.setType(type);
                    finalMsg.setLatitude(lat);
                    finalMsg.setLongitude(lon);
                    finalMsg.setFileUrl(fileUrl);
                    finalMsg.setThumbnailUrl(thumbnailUrl);
                    finalMsg.setDuration(duration);
                    finalMsg.setImageRatio(imageRatio);
                    finalMsg.setContact(contact);
                    finalMsg.setFileName(fileName);
                    finalMsg.setFileLength(fileLength);
                    finalMsg.setClientId(client.getUserId());
                    finalMsg.setStickerCategory(stickerCategory);
                    finalMsg.setStickerName(stickerName);
                    // The user's own messages (msgType 0) move from SENT to DELIVERED to READ by
                    // comparing seq with other participants' highest receipts. For example, seq 7
                    // with maxReceivedOfOther 9 and maxSeenOfOther 5 ends DELIVERED.
                    if (user.equals(client.getUserId())) {
                        finalMsg.setMsgType(0);
                        finalMsg.setState(Message.State.SENT);
                        if (seq <= maxReceivedOfOther) {
                            finalMsg.setState(Message.State.DELIVERED);
                        }
                        if (seq <= maxSeenOfOther) {
                            finalMsg.setState(Message.State.READ);
                        }
                    } else {
                        // Incoming messages (msgType 1) start DELIVERED and become READ once seq
                        // is at or below the local user's highest seen sequence.
                        finalMsg.setMsgType(1);
                        finalMsg.setState(Message.State.DELIVERED);
                        if (seq <= maxSeenOfUser) {
                            finalMsg.setState(Message.State.READ);
                        }
                    }
                    // Metadata is applied only when present, so a stored message keeps earlier
                    // custom data if the new copy has none.
                    JSONObject customJson = contentObj.optJSONObject("metadata");
                    if (customJson != null) {
                        finalMsg.setCustomData(customJson);
                    }
                    finalMsg.setDeleted(deleted);
                    if (isStored) {
                        db.updateMessage(finalMsg);
                    } else {
                        db.insertMessage(finalMsg);
                    }
                    messages.add(finalMsg);
                }

                // Sorting after the loop fixes the order the callback receives, whatever order the
                // server sent.
                Collections.sort(messages, new MessageCreatedComparator());
                if (messages.size() > 0) {
                    Message lastInbox = null;
                    // Walks from the newest end to find the latest incoming message.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).getMsgType() == 1) {
                            lastInbox = messages.get(i);
                            break;
                        }
                    }
                    // The report reuses this requestId and is sent only when that message's seq
                    // exceeds maxReceivedOfUser. For example, seq 20 against 18 sends it, and seq
                    // 18 does not.
                    if (lastInbox != null && lastInbox.getSequence() > maxReceivedOfUser) {
                        ChatRequests.reportMessage(client, requestId, lastInbox, 1);
                    }
                }

                if (callback != null) {
                    // The callback runs on the executor thread, after every message has been
                    // written to the database.
                    callback.onSuccess(messages);
                }
            } else {
                if (callback != null) {
                    callback.onError(new MilatroError(r, "Failed to load messages"));
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                // Messages handled before the failure remain written in the database even though
                // onError is reported.
                callback.onError(new MilatroError(r, "Failed to load messages"));
            }
        }
    }
}
