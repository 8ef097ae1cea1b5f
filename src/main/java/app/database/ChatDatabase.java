package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milatro.messaging.ChatRequest;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.Message;
import com.milatro.messaging.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat SDK's local SQLite store: conversations, messages, participants, users and chat
 * requests, each row kept per signed-in user (user_id). Callers also read the tables by column
 * position (conversations 0-24, messages 0-30, chatRequest 0-10, users 0-3), so the column order
 * below is fixed.
 */
public class ChatDatabase extends SQLiteOpenHelper {

    private static ChatDatabase instance;

    public final SQLiteDatabase db;

    private ChatDatabase(Context context) {
        super(context, "milatro_chat.db", null, 1);
        db = getWritableDatabase();
    }

    public static synchronized ChatDatabase getInstance(Context context) {
        // A closed database (e.g. after the process's databases were closed) is opened afresh.
        if (instance == null || !instance.db.isOpen()) {
            instance = new ChatDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversations (id INTEGER PRIMARY KEY AUTOINCREMENT, local_id TEXT, conversation_id TEXT, name TEXT, is_group INTEGER, is_distinct INTEGER, user_id TEXT, created_at INTEGER, creator TEXT, last_message_id TEXT, last_message_type INTEGER, total_unread INTEGER, last_message_text TEXT, last_time_new_message INTEGER, last_message_state INTEGER, state INTEGER, last_msg_seq_received INTEGER, last_msg_seq INTEGER, last_sender_id TEXT, last_update_time INTEGER, last_msg_custom_data TEXT, last_msg_created_at INTEGER, oa_id TEXT, channel_type INTEGER, ended INTEGER)");
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, local_id TEXT, conversation_local_id TEXT, conversation_id TEXT, sender_id TEXT, local_created_at INTEGER, server_created_at INTEGER, sequence INTEGER, state INTEGER, type INTEGER, file_path TEXT, thumbnail TEXT, latitude REAL, longitude REAL, address TEXT, updated_at INTEGER, status INTEGER, text TEXT, file_url TEXT, thumbnail_url TEXT, duration INTEGER, image_ratio REAL, contact TEXT, file_name TEXT, file_length INTEGER, user_id TEXT, sticker_category TEXT, sticker_name TEXT, custom_data TEXT, deleted INTEGER)");
        db.execSQL("CREATE TABLE participants (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id TEXT, user_id TEXT, role TEXT, last_msg_received_seq INTEGER, last_msg_seen_seq INTEGER)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT UNIQUE, name TEXT, avatar_url TEXT)");
        db.execSQL("CREATE TABLE chatRequest (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id TEXT, state INTEGER, name TEXT, created_at INTEGER, updated_at INTEGER, user_id TEXT, customer_id TEXT, channel_type INTEGER, request_type INTEGER, transfer_from TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- users

    public User getUser(String userId) {
        User user = null;
        Cursor cursor = db.rawQuery("SELECT * FROM users WHERE user_id = ?", new String[]{userId});
        if (cursor.moveToFirst()) {
            user = new User(cursor.getString(1));
            user.setName(cursor.getString(2));
            user.setAvatarUrl(cursor.getString(3));
        }
        cursor.close();
        return user;
    }

    public long insertUser(User user) {
        return db.insert("users", null, userValues(user));
    }

    public void updateUser(User user) {
        db.update("users", userValues(user), "user_id = ?", new String[]{user.getUserId()});
    }

    private ContentValues userValues(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("name", user.getName());
        values.put("avatar_url", user.getAvatarUrl());
        return values;
    }

    // ---- conversations

    /**
     * The stored conversation with its participants (user, role, name, avatar), or null.
     */
    public Conversation getConversation(String convId, String userId) {
        Conversation conversation = null;
        Cursor cursor = db.rawQuery("SELECT * FROM conversations WHERE conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        if (cursor.moveToFirst()) {
            conversation = readConversation(cursor);
        }
        cursor.close();
        if (conversation != null) {
            cursor = db.rawQuery("SELECT participants.user_id, participants.role, users.name, users.avatar_url FROM participants LEFT JOIN users ON participants.user_id = users.user_id WHERE participants.conversation_id = ?", new String[]{convId});
            while (cursor.moveToNext()) {
                User user = new User(cursor.getString(0));
                user.setRole(cursor.getString(1));
                user.setName(cursor.getString(2));
                user.setAvatarUrl(cursor.getString(3));
                conversation.addParticipant(user);
            }
            cursor.close();
        }
        return conversation;
    }

    public long insertConversation(Conversation conversation) {
        return db.insert("conversations", null, conversationValues(conversation));
    }

    public void updateConversation(Conversation conversation) {
        db.update("conversations", conversationValues(conversation), "conversation_id = ? AND user_id = ?",
                new String[]{conversation.getId(), conversation.getClientId()});
    }

    public void updateConversationLocalId(String oldLocalId, String newLocalId) {
        ContentValues values = new ContentValues();
        values.put("local_id", newLocalId);
        db.update("conversations", values, "local_id = ?", new String[]{oldLocalId});
    }

    /**
     * Removes the conversation row and its messages for userId.
     */
    public void deleteConversation(String convId, String userId) {
        db.delete("conversations", "conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        db.delete("messages", "conversation_id = ? AND user_id = ?", new String[]{convId, userId});
    }

    private ContentValues conversationValues(Conversation c) {
        ContentValues values = new ContentValues();
        values.put("local_id", c.getLocalId());
        values.put("conversation_id", c.getId());
        values.put("name", c.getName());
        values.put("is_group", c.isGroup() ? 1 : 0);
        values.put("is_distinct", c.isDistinct() ? 1 : 0);
        values.put("user_id", c.getClientId());
        values.put("created_at", c.getCreateAt());
        values.put("creator", c.getCreator());
        values.put("last_message_id", c.getLastMsgId());
        values.put("last_message_type", c.getLastMsgType());
        values.put("total_unread", c.getTotalUnread());
        values.put("last_message_text", c.getText());
        values.put("last_time_new_message", c.getLastTimeNewMsg());
        values.put("last_message_state", c.getLastMsgState());
        values.put("state", c.getState());
        values.put("last_msg_seq_received", c.getLastMsgSeqReceived());
        values.put("last_msg_seq", c.getLastSeq());
        values.put("last_sender_id", c.getLastMsgSender());
        values.put("last_update_time", c.getUpdateAt());
        values.put("last_msg_custom_data", c.getLastMsgCustomData());
        values.put("last_msg_created_at", c.getLastMsgCreatedAt());
        values.put("oa_id", c.getOaId());
        values.put("channel_type", c.getChannelType());
        values.put("ended", c.isEnded() ? 1 : 0);
        return values;
    }

    // ---- participants

    public boolean isParticipant(String convId, String userId) {
        Cursor cursor = db.rawQuery("SELECT id FROM participants WHERE conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * The participant as a User carrying its role, or null when userId is not in the conversation.
     */
    public User getParticipant(String convId, String userId) {
        User user = null;
        Cursor cursor = db.rawQuery("SELECT role FROM participants WHERE conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        if (cursor.moveToFirst()) {
            user = new User(userId);
            user.setRole(cursor.getString(0));
        }
        cursor.close();
        return user;
    }

    public void insertParticipant(String convId, String userId, long lastMsgReceivedSeq, long lastMsgSeenSeq, String role) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", convId);
        values.put("user_id", userId);
        values.put("role", role);
        values.put("last_msg_received_seq", lastMsgReceivedSeq);
        values.put("last_msg_seen_seq", lastMsgSeenSeq);
        db.insert("participants", null, values);
    }

    public void updateParticipant(String convId, String userId, long lastMsgReceivedSeq, long lastMsgSeenSeq) {
        ContentValues values = new ContentValues();
        values.put("last_msg_received_seq", lastMsgReceivedSeq);
        values.put("last_msg_seen_seq", lastMsgSeenSeq);
        db.update("participants", values, "conversation_id = ? AND user_id = ?", new String[]{convId, userId});
    }

    /**
     * Only the received mark moves; the seen mark stays.
     */
    public void updateParticipantSeq(String convId, String userId, long lastMsgReceivedSeq) {
        updateLastMsgDeliveredSeq(convId, userId, lastMsgReceivedSeq);
    }

    public void updateParticipantSeq(String convId, String userId, long lastMsgReceivedSeq, long lastMsgSeenSeq) {
        updateParticipant(convId, userId, lastMsgReceivedSeq, lastMsgSeenSeq);
    }

    public void updateLastMsgDeliveredSeq(String convId, String userId, long lastMsgReceivedSeq) {
        ContentValues values = new ContentValues();
        values.put("last_msg_received_seq", lastMsgReceivedSeq);
        db.update("participants", values, "conversation_id = ? AND user_id = ?", new String[]{convId, userId});
    }

    /**
     * Adds each {"user", "role"} of the server's list that is not yet a participant; the role
     * defaults to "member".
     */
    public void saveParticipants(String convId, JSONArray participants) {
        for (int i = 0; i < participants.length(); i++) {
            JSONObject participant = participants.optJSONObject(i);
            String userId = participant.optString("user");
            if (!isParticipant(convId, userId)) {
                insertParticipant(convId, userId, 0, 0, participant.optString("role", "member"));
            }
        }
    }

    public void removeParticipants(String convId, String[] userIds) {
        for (String userId : userIds) {
            db.delete("participants", "conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        }
    }

    // ---- chat requests

    public ChatRequest getChatRequest(String convId, String userId) {
        ChatRequest request = null;
        Cursor cursor = db.rawQuery("SELECT * FROM chatRequest WHERE conversation_id = ? AND user_id = ?", new String[]{convId, userId});
        if (cursor.moveToFirst()) {
            request = new ChatRequest();
            request.setId(cursor.getString(0));
            request.setConversationId(cursor.getString(1));
            request.setState(cursor.getInt(2));
            request.setName(cursor.getString(3));
            request.setCreatedAt(cursor.getLong(4));
            request.setUpdatedAt(cursor.getLong(5));
            request.setUserId(cursor.getString(6));
            request.setCustomerId(cursor.getString(7));
            request.setChannelType(cursor.getInt(8));
            request.setRequestType(cursor.getInt(9));
            request.setTransferFrom(cursor.getString(10));
        }
        cursor.close();
        return request;
    }

    public void insertChatRequest(ChatRequest request) {
        request.setId(String.valueOf(db.insert("chatRequest", null, chatRequestValues(request))));
    }

    public void updateChatRequest(ChatRequest request) {
        db.update("chatRequest", chatRequestValues(request), "conversation_id = ? AND user_id = ?",
                new String[]{request.getConversationId(), request.getUserId()});
    }

    private ContentValues chatRequestValues(ChatRequest request) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", request.getConversationId());
        values.put("state", request.getState());
        values.put("name", request.getName());
        values.put("created_at", request.getCreatedAt());
        values.put("updated_at", request.getUpdatedAt());
        values.put("user_id", request.getUserId());
        values.put("customer_id", request.getCustomerId());
        values.put("channel_type", request.getChannelType());
        values.put("request_type", request.getRequestType());
        values.put("transfer_from", request.getTransferFrom());
        return values;
    }

    // ---- messages

    /**
     * Stores the message and gives it its row id.
     */
    public long insertMessage(Message message) {
        long rowId = db.insert("messages", null, messageValues(message));
        message.setDbId((int) rowId);
        return rowId;
    }

    public void updateMessage(Message message) {
        db.update("messages", messageValues(message), "id = ?", new String[]{String.valueOf(message.getDbId())});
    }

    /**
     * Looks the message up by its local id when byLocalId is set, otherwise by its server id.
     */
    public Message getMessage(String convId, String msgId, String userId, boolean byLocalId) {
        return findMessage("SELECT * FROM messages WHERE conversation_id = ? AND " + (byLocalId ? "local_id" : "msg_id") + " = ? AND user_id = ?",
                new String[]{convId, msgId, userId});
    }

    public Message getMessage(String convId, String userId, long sequence) {
        return findMessage("SELECT * FROM messages WHERE conversation_id = ? AND user_id = ? AND sequence = ?",
                new String[]{convId, userId, String.valueOf(sequence)});
    }

    public Message getLastMessage(String convId, String userId) {
        return findMessage("SELECT * FROM messages WHERE conversation_id = ? AND user_id = ? ORDER BY server_created_at DESC LIMIT 1",
                new String[]{convId, userId});
    }

    /**
     * status is the server's report: 1 delivered, 2 read. Messages up to sequence are raised to
     * that state; none is lowered.
     */
    public void updateMessagesState(int status, long sequence, String convId, String userId, int type) {
        int state = status == 1 ? Message.State.DELIVERED.getValue() : Message.State.READ.getValue();
        db.execSQL("UPDATE messages SET state = ? WHERE conversation_id = ? AND user_id = ? AND sequence <= ? AND state < ?",
                new Object[]{state, convId, userId, sequence, state});
    }

    /**
     * Deletes the message (looked up as in getMessage) and returns it, or null when none is stored.
     */
    public Message removeMessage(String convId, String msgId, String userId, boolean byLocalId) {
        Message message = getMessage(convId, msgId, userId, byLocalId);
        if (message != null) {
            db.delete("messages", "id = ?", new String[]{String.valueOf(message.getDbId())});
        }
        return message;
    }

    public void markMessagesDeleted(String convId, String userId, String[] msgIds) {
        for (String msgId : msgIds) {
            db.execSQL("UPDATE messages SET deleted = 1 WHERE conversation_id = ? AND user_id = ? AND msg_id = ?",
                    new Object[]{convId, userId, msgId});
        }
    }

    public void deleteMsgs(String convId, String userId, String[] msgIds) {
        for (String msgId : msgIds) {
            db.delete("messages", "conversation_id = ? AND user_id = ? AND msg_id = ?", new String[]{convId, userId, msgId});
        }
    }

    /**
     * The newest server time among the given messages, or 0.
     */
    public long getLastCreatedTime(String convId, String userId, String[] msgIds) {
        long last = 0;
        for (String msgId : msgIds) {
            Message message = getMessage(convId, msgId, userId, false);
            if (message != null && message.getCreatedAt() > last) {
                last = message.getCreatedAt();
            }
        }
        return last;
    }

    private Message findMessage(String sql, String[] args) {
        Message message = null;
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            message = readMessage(cursor);
        }
        cursor.close();
        return message;
    }

    private ContentValues messageValues(Message m) {
        ContentValues values = new ContentValues();
        values.put("msg_id", m.getId());
        values.put("local_id", m.getLocalId());
        values.put("conversation_local_id", m.getConversationLocalId());
        values.put("conversation_id", m.getConversationId());
        values.put("sender_id", m.getSenderId());
        values.put("local_created_at", m.getLocalCreatedAt());
        values.put("server_created_at", m.getCreatedAt());
        values.put("sequence", m.getSequence());
        values.put("state", m.getState().getValue());
        values.put("type", m.getType());
        values.put("file_path", m.getFilePath());
        values.put("thumbnail", m.getThumbnail());
        values.put("latitude", m.getLatitude());
        values.put("longitude", m.getLongitude());
        values.put("address", m.getAddress());
        values.put("updated_at", m.getUpdatedAt());
        values.put("status", m.getStatus());
        values.put("text", m.getPreviewText());
        values.put("file_url", m.getFileUrl());
        values.put("thumbnail_url", m.getThumbnailUrl());
        values.put("duration", m.getDuration());
        values.put("image_ratio", m.getImageRatio());
        values.put("contact", m.getContact());
        values.put("file_name", m.getFileName());
        values.put("file_length", m.getFileLength());
        values.put("user_id", m.getClientId());
        values.put("sticker_category", m.getStickerCategory());
        values.put("sticker_name", m.getStickerName());
        values.put("custom_data", m.getCustomData() != null ? m.getCustomData().toString() : null);
        values.put("deleted", m.isDeleted() ? 1 : 0);
        return values;
    }

    /**
     * A conversation from a row whose columns 0 to 24 are the conversations table's, in its order.
     */
    public static Conversation readConversation(Cursor cursor) {
        Conversation conversation = new Conversation();
        conversation.setDbId(cursor.getInt(0));
        conversation.setLocalId(cursor.getString(1));
        conversation.setId(cursor.getString(2));
        conversation.setName(cursor.getString(3));
        conversation.setGroup(cursor.getInt(4) == 1);
        conversation.setDistinct(cursor.getInt(5) == 1);
        conversation.setClientId(cursor.getString(6));
        conversation.setCreateAt(cursor.getLong(7));
        conversation.setCreator(cursor.getString(8));
        conversation.setLastMsgId(cursor.getString(9));
        conversation.setLastMsgType(cursor.getInt(10));
        conversation.setTotalUnread(cursor.getInt(11));
        conversation.setText(cursor.getString(12));
        conversation.setLastTimeNewMsg(cursor.getLong(13));
        conversation.setLastMsgState(cursor.getInt(14));
        conversation.setState(cursor.getInt(15));
        conversation.setLastMsgSeqReceived(cursor.getInt(16));
        conversation.setLastSeq((long) cursor.getInt(17));
        conversation.setLastMsgSender(cursor.getString(18));
        conversation.setUpdateAt(cursor.getLong(19));
        conversation.setLastMsgCustomData(cursor.getString(20));
        conversation.setLastMsgCreatedAt(cursor.getLong(21));
        conversation.setOaId(cursor.getString(22));
        conversation.setChannelType(cursor.getInt(23));
        conversation.setEnded(cursor.getInt(24) == 1);
        return conversation;
    }

    /**
     * A message from a row of the messages table, read by column position (0 to 30).
     */
    public static Message readMessage(Cursor cursor) {
        Message message = new Message();
        message.setDbId(cursor.getInt(0));
        message.setId(cursor.getString(1));
        message.setLocalId(cursor.getString(2));
        message.setConversationLocalId(cursor.getString(3));
        message.setConversationId(cursor.getString(4));
        message.setSenderId(cursor.getString(5));
        message.setLocalCreatedAt(cursor.getLong(6));
        message.setCreatedAt(cursor.getLong(7));
        message.setSequence(cursor.getLong(8));
        // Stored state: 1 sending, 2 sent, 3 delivered, 4 read
        Message.State msgState = Message.State.INITIALIZE;
        switch (cursor.getInt(9)) {
            case 1:
                msgState = Message.State.SENDING;
                break;
            case 2:
                msgState = Message.State.SENT;
                break;
            case 3:
                msgState = Message.State.DELIVERED;
                break;
            case 4:
                msgState = Message.State.READ;
                break;
            // Any other stored value, such as 0, leaves the state at INITIALIZE.
            default:
                break;
        }
        message.setState(msgState);
        message.setType(cursor.getInt(10));
        message.setFilePath(cursor.getString(11));
        message.setThumbnail(cursor.getString(12));
        message.setLatitude(cursor.getDouble(13));
        message.setLongitude(cursor.getDouble(14));
        message.setAddress(cursor.getString(15));
        message.setUpdatedAt(cursor.getLong(16));
        message.setStatus(cursor.getInt(17));
        message.setPreviewText(cursor.getString(18));
        message.setFileUrl(cursor.getString(19));
        message.setThumbnailUrl(cursor.getString(20));
        message.setDuration(cursor.getInt(21));
        message.setImageRatio(cursor.getFloat(22));
        message.setContact(cursor.getString(23));
        message.setFileName(cursor.getString(24));
        message.setFileLength(cursor.getLong(25));
        message.setClientId(cursor.getString(26));
        message.setStickerCategory(cursor.getString(27));
        message.setStickerName(cursor.getString(28));
        // Custom data is stored as JSON text. Text that does not parse leaves
        // custom data unset instead of failing the whole load.
        String customData = cursor.getString(29);
        if (customData != null) {
            try {
                message.setCustomData(new JSONObject(customData));
            } catch (JSONException e) {
            }
        }
        // The deleted flag is stored as an integer, and any nonzero value counts
        // as deleted.
        message.setDeleted(cursor.getInt(30) != 0);
        return message;
    }
}
