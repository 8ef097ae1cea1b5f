/*
 * Represents one chat conversation as a serializable data object and carries the operations a
 * client runs on it. Most remote operations follow one pattern. They take a fresh request id from
 * the shared counter in ListenerRegistry under its lock. They register the caller's callback under
 * that id, either in the client's callbacks map for list results or in
 * ListenerRegistry.statusListeners for status results. Then they either queue a Packet carrying
 * the id on the client's sender or pass the id to a ChatRequests helper. Local reads go through
 * the ChatDatabase singleton, and sendMessage, delete, deleteMessages and getLocalMessages do
 * their work on the client's executor rather than the calling thread. sendMessage also changes
 * this object's last-message fields and the matching conversations row, so the in-memory object
 * and the local table move together.
 */
package com.milatro.messaging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroException;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

import app.messaging.ChatRequests;
import app.messaging.FileUploadTask;
import app.messaging.ListenerRegistry;

import app.database.ChatDatabase;
import app.handlers.MessageCreatedComparator;

import connection.PacketSenderThread;

import app.transport.Packet;

import app.transport.MessageType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances serve two roles: plain data holders, filled through setters or the public fields, and
 * handles for server calls that name the conversation by its id.
 */
public class Conversation implements Serializable, MilatroObject {

    /**
     * One of the values the state field can hold; this class itself never assigns or compares it.
     */
    public static final int STATE_LEFT = 1;
    /**
     * Server conversation id; sent as convId in every packet built in this class and bound as
     * conversation_id in the local queries.
     */
    public String id;
    /**
     * Account scope for local rows: it is bound as user_id in getLocalMessages, in the one-to-one
     * branch of delete and in the conversations update in sendMessage, and it is copied onto
     * outgoing messages.
     */
    public String clientId;
    public String creator;
    public String name;
    public int totalUnread;
    public long createAt;
    public long updateAt;
    public boolean group;
    /**
     * May stay null; getParticipants then returns a fresh empty list, and addParticipant creates
     * the list on first use.
     */
    public List<User> participants;
    public int lastMsgType;
    public String lastMsgId;
    public String lastMsg;
    public String lastMsgSender;
    public String pinnedMsgId;
    public int state;
    /**
     * Highest sequence known in memory; delete uses it as a floor when the local messages table
     * holds a lower sequence or none at all.
     */
    public long lastSeq;
    public int lastMsgState;
    /**
     * Preview of the latest message; sendMessage overwrites it from its executor thread with the
     * preview chosen for the outgoing message.
     */
    public String text;
    public long lastTimeNewMsg;
    public String localId;
    public boolean distinct;
    public boolean ended;
    public int channelType;
    public int type;
    public int lastMsgStatus;
    public long lastMsgSeqReceived;
    public int dbId;
    public String lastMsgCustomData;
    public long lastMsgCreatedAt;
    public String oaId;

    public Conversation() {

    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getLastMsgCustomData() {
        return lastMsgCustomData;
    }

    public void setLastMsgCustomData(String lastMsgCustomData) {
        this.lastMsgCustomData = lastMsgCustomData;
    }

    public long getLastMsgCreatedAt() {
        return lastMsgCreatedAt;
    }

    public void setLastMsgCreatedAt(long lastMsgCreatedAt) {
        this.lastMsgCreatedAt = lastMsgCreatedAt;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroup(boolean isGroup) {
        this.group = isGroup;
    }

    public void setLastTimeNewMsg(long lastTimeNewMsg) {
        this.lastTimeNewMsg = lastTimeNewMsg;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setLastMsgSender(String lastMsgSender) {
        this.lastMsgSender = lastMsgSender;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getClientId() {
        return clientId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads synchronously on the calling thread from the local database, keyed by id and clientId;
     * no server request is made.
     */
    public Message getLastMessage(Context context) {
        return ChatDatabase.getInstance(context).getLastMessage(id, clientId);
    }

    /**
     * Asks the server for the newest limit messages: the range spans 0 to Long.MAX_VALUE in DESC
     * order, with both numeric flags at 0 and the boolean false, which is the same call as the
     * longer overload with every option off.
     */
    public void getLastMessages(final MilatroClient milatroClient, int limit, CallbackListener<List<Message>> callback) {
        // Checked before the counter is bumped, so a null client consumes no request id.
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        // The counter is shared by every request type in this class; incrementing and reading it
        // inside the same lock gives each call its own id even when threads race.
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        // The callback is stored before the request is issued, under the same id the request
        // carries.
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, 0, Long.MAX_VALUE, limit, "DESC", 0, 0, false);
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getLocalId() {
        return localId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public String getLastMsgSender() {
        return lastMsgSender;
    }

    public long getLastMsgSeqReceived() {
        return lastMsgSeqReceived;
    }

    public int getLastMsgState() {
        return lastMsgState;
    }

    public int getLastMsgType() {
        return lastMsgType;
    }

    public long getLastTimeNewMsg() {
        return lastTimeNewMsg;
    }

    /**
     * Reads only the local database, never the server, and does so on the client's executor;
     * listener.onSuccess therefore runs on that executor thread, not on the caller's.
     */
    public void getLocalMessages(final MilatroClient milatroClient, final int count, final CallbackListener<List<Message>> listener) {
        milatroClient.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (milatroClient == null) {
                    throw new MilatroException("MilatroClient is not initialized");
                }
                ChatDatabase db = ChatDatabase.getInstance(milatroClient.getContext());
                List<Message> messages = new ArrayList<>();
                // LIMIT is bound as the string form of count. With count 20 and 50 stored rows for
                // this conversation and account, the cursor yields the 20 with the latest
                // server_created_at.
                Cursor cursor = db.db.rawQuery("SELECT * FROM messages WHERE conversation_id = ? AND user_id = ? ORDER BY server_created_at DESC LIMIT ?",
                        new String[]{id, clientId, String.valueOf(count)});
                // A null or empty cursor leaves the list empty, and the listener still receives
                // that empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Message message = ChatDatabase.readMessage(cursor);
                        messages.add(message);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The query picks the newest rows by server time. The list the caller receives is
                // oldest first (MessageCreatedComparator).
                Collections.sort(messages, new MessageCreatedComparator());
                listener.onSuccess(messages);
            }
        });
    }

    /**
     * Requests specific messages by id with one GET_MESSAGES_INFO packet; the result is routed to
     * callback through the client's callbacks map under requestId.
     */
    public void getMessages(MilatroClient milatroClient, String[] msgIds, CallbackListener<List<Message>> callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        Packet infoPacket = new Packet(MessageType.GET_MESSAGES_INFO);
        infoPacket.putField("requestId", requestId);
        infoPacket.putField("convId", id);
        String msgIdStr = "";
        // Joins the ids with commas: {a, b} becomes a,b, with a trailing comma.
        for (int i = 0; i < msgIds.length; ++i) {
            msgIdStr += msgIds[i] + ",";
        }
        // The trailing comma is cut, so the example above is sent as a,b; an empty array leaves
        // the string empty, and it is sent as it is.
        infoPacket.putField("msgIds", msgIdStr.length() > 0 ? msgIdStr.substring(0, msgIdStr.length() - 1) : msgIdStr);
        // The packet is queued only if the client has a sender. If put is interrupted, the
        // exception is caught with no further action, so nothing reaches the callback from this
        // call.
        if (milatroClient.getSender() != null) {
            PacketSenderThread sender = milatroClient.getSender();
            try {
                sender.sendQueue.put(infoPacket);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Pages forward: seq is passed as the lower bound, Long.MAX_VALUE as the upper bound and ASC
     * as the order, so results run from seq upward, older first.
     */
    public void getMessagesAfter(MilatroClient milatroClient, long seq, int count, CallbackListener<List<Message>> callback) {
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, seq, Long.MAX_VALUE, count, "ASC", 0, 0, false);
    }

    /**
     * Pages backward: 0 is the lower bound, seq the upper bound and DESC the order, so the newest
     * messages up to seq come first.
     */
    public void getMessagesBefore(MilatroClient milatroClient, long seq, int count, CallbackListener<List<Message>> callback) {
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, 0, seq, count, "DESC", 0, 0, false);
    }

    public String getName() {
        return name;
    }

    /**
     * A null list yields a new empty ArrayList on each call that is not stored, so adding to it
     * does not change the conversation; addParticipant or setParticipants change the stored list.
     */
    public List<User> getParticipants() {
        if (participants == null) {
            return new ArrayList<User>();
        }
        return participants;
    }

    public String getPinnedMsgId() {
        return pinnedMsgId;
    }

    public int getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public int getTotalUnread() {
        return totalUnread;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setPinnedMsgId(String pinnedMsgId) {
        this.pinnedMsgId = pinnedMsgId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isGroup() {
        return group;
    }

    /**
     * Sends only the user ids, as a JSON array in list order; the callback is keyed in the
     * client's callbacks map. The local participants list is not changed here.
     */
    public void addParticipants(MilatroClient client, List<User> users, CallbackListener<List<User>> callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        client.getCallbacks().put(requestId, callback);
        Packet packet = new Packet(MessageType.ADD_PARTICIPANTS);
        packet.putField("requestId", requestId);
        packet.putField("convId", id);
        JSONArray userIds = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            userIds.put(users.get(i).getUserId());
        }
        packet.putField("userIds", userIds);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }


    /**
     * Mirrors addParticipants with a REMOVE_PARTICIPANTS packet; an empty users list still sends a
     * packet, with an empty userIds array.
     */
    public void removeParticipants(MilatroClient client, List<User> users, CallbackListener<List<User>> callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        client.getCallbacks().put(requestId, callback);
        Packet packet = new Packet(MessageType.REMOVE_PARTICIPANTS);
        packet.putField("requestId", requestId);
        packet.putField("convId", id);
        JSONArray userIds = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            userIds.put(users.get(i).getUserId());
        }
        packet.putField("userIds", userIds);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Everything after the null check runs on the client's executor. The message is stamped with
     * ids and times and given a preview text; photos are resized and rewritten on disk. The
     * message is then saved locally and announced to the change listener, reflected in this
     * conversation's fields and row, and finally sent or uploaded. The listener receives the send
     * outcome through statusListeners.
     */
    public void sendMessage(final MilatroClient client, final Message message, final StatusListener listener) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // These stamps come before insertMessage below, because the local row is written
                // from the message as it stands at that point.
                message.setClientId(clientId);
                message.setConversationId(id);
                message.setConversationLocalId(localId);
                message.setState(Message.State.SENDING);
                // The local id joins the device id, the literal -message- and the current time in
                // milliseconds; localCreatedAt reads the clock a second time, so the two values
                // can differ slightly.
                message.setLocalId(client.getDeviceId() + "-message-" + System.currentTimeMillis());
                message.setSenderId(client.getUserId());
                message.setLocalCreatedAt(System.currentTimeMillis());
                // createdAt starts equal to the local creation time, and updateAt and
                // lastTimeNewMsg below are taken from it.
                message.setCreatedAt(message.getLocalCreatedAt());

                // This assigns the conversation's text field, not a local variable. Each case
                // below may replace it with a preview for the message type, and getText later
                // writes it to the conversations row.
                text = message.getText();
                // Type codes handled are 5 file, 2 photo, 4 audio, 3 video, 9 location, 10 contact
                // and 11 sticker; any other type keeps the message's own text as the preview.
                switch (message.getType()) {
                    case 5: // file
                        if (message.getFilePath() != null && message.getFilePath().length() > 0) {
                            // The file name is the last path segment: /data/files/report.pdf gives
                            // report.pdf, which becomes both the preview and the file name.
                            String[] paths = message.getFilePath().split("/");
                            text = paths[paths.length - 1];
                            message.setFileName(text);
                            File file = new File(message.getFilePath());
                            // File.length returns 0 when the file does not exist, so a bad path is
                            // recorded as zero length rather than failing here.
                            message.setFileLength(file.length());
                        }
                        break;
                    case 2: // photo
                        text = "Photo";
                        if (message.getFilePath() != null && message.getFilePath().length() > 0) {
                            String photoPath = message.getFilePath();
                            // Resize image
                            // Decode image size
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This pass reads only the dimensions into outWidth and outHeight and
                            // allocates no pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(photoPath, options);

                            // The new size we want to scale to
                            int REQUIRED_SIZE = 1280;

                            int width = options.outWidth;
                            int height = options.outHeight;
                            // If either side is larger than the limit, scale the longer side
                            // down to the limit and keep the aspect ratio
                            if (width > REQUIRED_SIZE || height > REQUIRED_SIZE) {
                                // For 4000x3000 the ratio is about 1.333, so width becomes 1280
                                // and height (int)(1280 / 1.333) = 960. For 3000x4000 the ratio is
                                // 0.75, which gives 960x1280. A square image takes the else branch
                                // and becomes 1280x1280, and images with both sides at or under
                                // 1280 keep their size.
                                float ratio = width / (float) height;
                                if (width > height) {
                                    width = REQUIRED_SIZE;
                                    height = (int) (REQUIRED_SIZE / ratio);
                                } else {
                                    height = REQUIRED_SIZE;
                                    width = (int) (REQUIRED_SIZE * ratio);
                                }
                            }

                            // The full image is decoded at its original resolution and only then
                            // scaled, so memory use at this step follows the source size.
                            Bitmap bMap = BitmapFactory.decodeFile(photoPath);
                            // If the full decode fails, the file is left as it is and ratio and
                            // thumbnail are computed straight from the path; this break leaves the
                            // whole type switch and skips the compression below.
                            if (bMap == null) {
                                message.setImageRatio(ChatRequests.getAspectRatio(photoPath));
                                message.setThumbnail(ChatRequests.createThumbnail(photoPath, 2));
                                break;
                            }
                            // The last argument asks for filtered, smoothed scaling; width and
                            // height are the targets computed above and stay unchanged when both
                            // sides already fit.
                            bMap = Bitmap.createScaledBitmap(bMap, width, height, true);
                            ExifInterface exif;
                            try {
                                exif = new ExifInterface(photoPath);

                                // A missing orientation tag reads as 0, the value of
                                // ORIENTATION_UNDEFINED, which the switch treats as no change.
                                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                                Matrix matrix = new Matrix();
                                Bitmap rotated;
                                // Each non-normal case builds a new bitmap through the matrix and
                                // recycles the old one, so only the turned copy stays in use. The
                                // vertical flip, transpose and transverse cases combine a rotation
                                // with a mirror through postScale(-1, 1).
                                switch (exifOrientation) {
                                    case ExifInterface.ORIENTATION_NORMAL:
                                        break;
                                    case ExifInterface.ORIENTATION_UNDEFINED:
                                        break;
                                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                        matrix.setScale(-1, 1);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                        matrix.setRotate(180);
                                        matrix.postScale(-1, 1);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        matrix.setRotate(90);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        matrix.setRotate(180);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        matrix.setRotate(-90);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_TRANSPOSE:
                                        matrix.setRotate(90);
                                        matrix.postScale(-1, 1);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                    case ExifInterface.ORIENTATION_TRANSVERSE:
                                        matrix.setRotate(-90);
                                        matrix.postScale(-1, 1);
                                        rotated = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                                        bMap.recycle();
                                        bMap = rotated;
                                        break;
                                }
                            } catch (Exception ex) {
                            }

                            // Compress image
                            FileOutputStream fOut = null;
                            try {
                                // Quality 75 JPEG output overwrites the original file at the same
                                // path, so the file the caller named is replaced by the resized
                                // copy.
                                fOut = new FileOutputStream(photoPath);
                                bMap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                            } catch (FileNotFoundException e) {
                            } finally {
                                try {
                                    if (fOut != null) {
                                        fOut.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                            // Ratio and thumbnail are read from the rewritten file, so they match
                            // the resized, turned image; if opening the file failed, they come
                            // from the file as it was.
                            message.setImageRatio(ChatRequests.getAspectRatio(message.getFilePath()));
                            message.setThumbnail(ChatRequests.createThumbnail(message.getFilePath(), 2));
                        }
                        break;
                    case 4: // audio
                        text = "Audio";
                        break;
                    case 3: // video
                        text = "Video";
                        if (message.getFilePath() != null && message.getFilePath().length() > 0) {
                            // The thumbnail is made first because the ratio is then measured on
                            // the thumbnail rather than on the video file.
                            message.setThumbnail(ChatRequests.createThumbnail(message.getFilePath(), 3));
                            message.setImageRatio(ChatRequests.getAspectRatio(message.getThumbnail()));
                        }
                        break;
                    case 9: // location
                        text = "Location";
                        break;
                    case 10: // contact
                        text = "Contact";
                        break;
                    case 11: // sticker
                        text = "Sticker";
                        break;
                    default:
                        break;
                }
                message.setPreviewText(text);

                // The local row is written before any network step, so the message exists locally
                // in SENDING state whatever happens to the send.
                ChatDatabase.getInstance(client.getContext()).insertMessage(message);
                // The change listener is optional; with none set, the insert is visible only
                // through the database.
                ChangeEventListenter changeListener = client.getChangeListener();
                if (changeListener != null) {
                    changeListener.onChangeEvent(new MilatroChange(MilatroChange.Type.INSERT, message));
                }

                // Copies the new message into this object's last-message fields so that the update
                // below, and any later reader of this instance, see it.
                lastMsgType = message.getType();
                lastMsgSender = message.getSenderId();
                updateAt = message.getCreatedAt();
                lastTimeNewMsg = updateAt;
                lastMsgState = Message.State.SENDING.getValue();

                ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                ContentValues values = new ContentValues();
                // The new preview goes to last_message_text.
                values.put("last_update_time", getUpdateAt());
                values.put("last_message_text", getText());
                values.put("last_sender_id", getLastMsgSender());
                values.put("last_message_type", getLastMsgType());
                values.put("last_message_state", getLastMsgState());
                values.put("last_time_new_message", getLastTimeNewMsg());
                // lastMsgSeqReceived is written back at its current value, since this method does
                // not change it.
                values.put("last_msg_seq_received", getLastMsgSeqReceived());
                // Only the row matching both the conversation id and clientId is updated; when no
                // such row exists, update changes nothing and no row is created.
                db.db.update("conversations", values, "conversation_id = ? AND user_id = ?",
                        new String[]{String.valueOf(getId()), clientId});

                int requestId;
                synchronized (ListenerRegistry.requestLock) {
                    ListenerRegistry.requestCounter += 1;
                    requestId = ListenerRegistry.requestCounter;
                }
                // The outcome listener is registered under a fresh id before the upload or send
                // starts.
                ListenerRegistry.statusListeners.put(requestId, listener);
                // Photo, audio, video and file messages upload their file first unless a URL is already set
                if (message.getType() == 2 || message.getType() == 4 || message.getType() == 3 || message.getType() == 5) {
                    String url = message.getFileUrl();
                    // A URL that is null, empty or only whitespace counts as missing, and the file
                    // is uploaded first; a non-blank URL skips the upload.
                    if (url != null && url.trim().length() > 0) {
                        ChatRequests.sendMessage(client, requestId, message);
                    } else {
                        // The upload runs on AsyncTask's shared thread pool rather than on the
                        // client executor, so this runnable returns before the upload finishes.
                        new FileUploadTask(client, requestId, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    ChatRequests.sendMessage(client, requestId, message);
                }
            }
        });
    }

    /**
     * Role changes go through ChatRequests.setRole with the literal role admin; the outcome
     * reaches callback through statusListeners.
     */
    public void setAsAdmin(MilatroClient client, String userId, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        ChatRequests.setRole(client, requestId, id, userId, "admin");
    }

    /**
     * Same flow as setAsAdmin, with the role string member.
     */
    public void setAsMember(MilatroClient client, String userId, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        ChatRequests.setRole(client, requestId, id, userId, "member");
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Group conversations are removed from the local database only and reported as successful at
     * once, with no server request. One-to-one conversations send a CHAT_DELETE_CONVERSATION
     * packet instead, and the listener waits for the reply in statusListeners.
     */
    public void delete(final MilatroClient client, final StatusListener listener) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (group) {
                    ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                    // The group branch keys the local delete on client.getUserId(), while the
                    // other branch queries with clientId.
                    db.deleteConversation(id, client.getUserId());
                    listener.onSuccess();
                } else {
                    ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                    // Finds the highest sequence stored locally for this conversation and account;
                    // DESC with LIMIT 1 returns only that value.
                    Cursor cursor = db.db.rawQuery("SELECT sequence FROM messages WHERE conversation_id = ? AND user_id = ? ORDER BY sequence DESC LIMIT 1",
                            new String[]{id, clientId});
                    long lastSeq = 0L;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            lastSeq = cursor.getLong(0);
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    // The local variable shadows the field, hence Conversation.this.lastSeq. The
                    // larger value wins: a local maximum of 40 with the field at 42 sends 42, and
                    // no local rows with the field at 0 sends 0.
                    if (lastSeq < Conversation.this.lastSeq) {
                        lastSeq = Conversation.this.lastSeq;
                    }

                    int requestId;
                    synchronized (ListenerRegistry.requestLock) {
                        ListenerRegistry.requestCounter += 1;
                        requestId = ListenerRegistry.requestCounter;
                    }
                    ListenerRegistry.statusListeners.put(requestId, listener);
                    Packet packet = new Packet(MessageType.CHAT_DELETE_CONVERSATION);
                    packet.putField("requestId", requestId);
                    packet.putField("seq", lastSeq);
                    packet.putField("convId", id);
                    if (client.getSender() != null) {
                        PacketSenderThread sender = client.getSender();
                        try {
                            sender.sendQueue.put(packet);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the executor only to register the listener and pass the list to
     * ChatRequests.deleteMessages; nothing is removed locally in this method.
     */
    public void deleteMessages(final MilatroClient client, final List<Message> messages, final StatusListener listener) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int requestId;
                synchronized (ListenerRegistry.requestLock) {
                    ListenerRegistry.requestCounter += 1;
                    requestId = ListenerRegistry.requestCounter;
                }

                ListenerRegistry.statusListeners.put(requestId, listener);

                ChatRequests.deleteMessages(requestId, client, id, messages);
            }
        });
    }

    /**
     * The name is applied to this object before the request goes out, even when name is null, and
     * this instance is kept in ListenerRegistry.pendingConversations under the request id. Only a
     * non-null name or avatar URL is put in the packet, so passing null for one leaves that field
     * out of the request.
     */
    public void updateConversation(MilatroClient client, final String name, final String avatarUrl, final StatusListener callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        Conversation.this.setName(name);
        ListenerRegistry.pendingConversations.put(requestId, Conversation.this);
        Packet packet = new Packet(MessageType.UPDATE_CONVERSATION);
        packet.putField("requestId", requestId);
        packet.putField("convId", id);
        if (name != null) {
            packet.putField("groupName", name);
        }
        if (avatarUrl != null) {
            packet.putField("imageUrl", avatarUrl);
        }
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up here; null is accepted and handled by getParticipants and addParticipant.
     */
    public void setParticipants(List<User> users) {
        this.participants = users;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastMsgType(int type) {
        this.lastMsgType = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalUnread(int totalUnread) {
        this.totalUnread = totalUnread;
    }

    public void setLastMsgStatus(int lastMsgStatus) {
        this.lastMsgStatus = lastMsgStatus;
    }

    /**
     * Creates the list on first use and does not check for duplicates, so adding the same user
     * twice stores it twice.
     */
    public void addParticipant(User user) {
        if (participants == null) {
            participants = new ArrayList<User>();
        }
        participants.add(user);
    }

    public long getLastSeq() {
        return lastSeq;
    }

    public void setLastMsgState(int lastMsgState) {
        this.lastMsgState = lastMsgState;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setLastMsgSeqReceived(long lastMsgSeqReceived) {
        this.lastMsgSeqReceived = lastMsgSeqReceived;
    }

    public int getLastMsgStatus() {
        return lastMsgStatus;
    }

    public void setEnded(boolean isEnded) {
        this.ended = isEnded;
    }

    public void setLastSeq(long lastSeq) {
        this.lastSeq = lastSeq;
    }

    public void setDistinct(boolean isDistinct) {
        this.distinct = isDistinct;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Same request as the short getLastMessages overload, but with the filters passed through: the
     * attachment and deleted flags go as 1 or 0, and the read-info flag goes as a boolean.
     */
    public void getLastMessages(MilatroClient milatroClient, int count, boolean loadOnlyAttachments, boolean loadDeletedMessage, boolean loadDeliveredReadInfo, CallbackListener<List<Message>> callback) {
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, 0, Long.MAX_VALUE, count, "DESC", loadOnlyAttachments ? 1 : 0, loadDeletedMessage ? 1 : 0, loadDeliveredReadInfo);
    }

    /**
     * Forward paging like the short getMessagesAfter, with the same conversion of the three
     * filters as the long getLastMessages.
     */
    public void getMessagesAfter(MilatroClient milatroClient, long seq, int count, boolean loadOnlyAttachments, boolean loadDeletedMessage, boolean loadDeliveredReadInfo, CallbackListener<List<Message>> callback) {
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, seq, Long.MAX_VALUE, count, "ASC", loadOnlyAttachments ? 1 : 0, loadDeletedMessage ? 1 : 0, loadDeliveredReadInfo);
    }

    /**
     * Backward paging like the short getMessagesBefore, with the three filters converted the same
     * way.
     */
    public void getMessagesBefore(MilatroClient milatroClient, long seq, int count, boolean loadOnlyAttachments, boolean loadDeletedMessage, boolean loadDeliveredReadInfo, CallbackListener<List<Message>> callback) {
        if (milatroClient == null) {
            throw new MilatroException("MilatroClient is not initialized");
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        milatroClient.getCallbacks().put(requestId, callback);
        ChatRequests.loadMessages(requestId, milatroClient, id, 0, seq, count, "DESC", loadOnlyAttachments ? 1 : 0, loadDeletedMessage ? 1 : 0, loadDeliveredReadInfo);
    }

    /**
     * Hands the conversation to another user with a CHAT_TRANSFER packet: toUid goes as toUserId,
     * userId as customerId and name as customerName. The outcome is reported through
     * statusListeners.
     */
    public void transferTo(MilatroClient client, String toUid, String userId, String name, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        Packet packet = new Packet(MessageType.CHAT_TRANSFER);
        packet.putField("requestId", requestId);
        packet.putField("convId", id);
        packet.putField("toUserId", toUid);
        packet.putField("customerId", userId);
        packet.putField("customerName", name);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Delegates to ChatRequests.endChat with a fresh request id and the conversation id; the
     * callback answers through statusListeners.
     */
    public void endChat(MilatroClient milatroClient, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            ListenerRegistry.requestCounter += 1;
            requestId = ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        ChatRequests.endChat(milatroClient, requestId, id);
    }
}
