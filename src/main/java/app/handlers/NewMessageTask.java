/*
 * Stores one message pushed by the server and tells the app about it. On the client's executor it
 * refreshes the sender's user record and makes sure the sender and the local user are conversation
 * participants. It then builds a Message from the type-specific fields, reports incoming messages
 * through ChatRequests, inserts the message, requests the conversation from the server with an
 * UPDATE or INSERT callback, and emits an INSERT change for the message. A missing required key
 * throws JSONException, which ends the task at that step and leaves earlier database writes in
 * place.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.ChangeEventListenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.ChatDatabase;
import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

public class NewMessageTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public NewMessageTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            ChatDatabase chatDatabase = ChatDatabase.getInstance(client.getContext());
            // from is required; it is both the user to refresh and the message sender.
            String fromId = packet.jsonData != null ? packet.jsonData.getString("from") : null;
            // update user info
            {
                // With JSON data present, both values default to empty strings, so the trim calls
                // below get a string.
                String displayName = packet.jsonData != null ? packet.jsonData.optString("displayName", "") : null;
                String avatarUrl = packet.jsonData != null ? packet.jsonData.optString("avatarUrl", "") : null;
                User user = chatDatabase.getUser(fromId);
                boolean exists;
                if (user == null) {
                    user = new User(fromId);
                    exists = false;
                } else {
                    exists = true;
                }
                // The name is always overwritten, even with an empty string. For a stored user it
                // reaches the database only if the update below runs.
                user.setName(displayName);
                // A new user takes whatever avatar came in, while a stored user keeps its avatar
                // unless a non-blank one arrived. Example: stored "a.png" with incoming "  " keeps
                // "a.png".
                if (!exists || avatarUrl.trim().length() > 0) {
                    user.setAvatarUrl(avatarUrl);
                }
                if (exists) {
                    // A stored user is rewritten only when the name or the avatar is non-blank, so
                    // a packet with both blank leaves the row as it is.
                    if (displayName.trim().length() > 0 || avatarUrl.trim().length() > 0) {
                        chatDatabase.updateUser(user);
                    }
                } else {
                    chatDatabase.insertUser(user);
                }
            }
            String convId = packet.jsonData != null ? packet.jsonData.getString("convId") : null;
            String id = packet.jsonData != null ? packet.jsonData.getString("msgId") : null;
            // createdTime and seq are required longs; the 0 fallbacks apply only when there is no
            // JSON data.
            long createdAt = packet.jsonData != null ? packet.jsonData.getLong("createdTime") : 0;
            String sender = fromId;
            long seq = packet.jsonData != null ? packet.jsonData.getLong("seq") : 0;
            String text = "";
            long duration = 0;
            // type selects which nested object of message supplies the fields below. For types not
            // listed, the defaults declared here stay in place.
            int type = packet.getInteger("type");
            double latitude = 0;
            double longitude = 0;
            String fileUrl = "";
            String thumbnailUrl = "";
            float imageRatio = (float) 0;
            long fileLength = 0;
            String fileName = "";
            String contact = "";
            String stickerCategory = "";
            String stickerName = "";
            ArrayList<User> participants = new ArrayList<>();
            String convName = packet.jsonData != null ? packet.jsonData.optString("convName", "") : null;
            JSONObject messageText = null;
            // A missing or non-object message becomes an empty object. The required-key reads
            // below then throw JSONException instead of failing on null.
            messageText = packet.jsonData.optJSONObject("message");
            if (messageText == null) {
                messageText = new JSONObject();
            }
            // A message whose sender is the local user counts as outgoing: it gets state SENT and
            // msgType 0 and is not reported through ChatRequests.
            boolean isIncoming = !sender.equals(client.getUserId());
            // This must be read before the inserts below, which would otherwise always make it
            // true.
            boolean hadLocalParticipant = chatDatabase.isParticipant(convId, client.getUserId());
            if (!chatDatabase.isParticipant(convId, sender)) {
                // A new sender row passes this message's seq for both sequence arguments.
                chatDatabase.insertParticipant(convId, sender, seq, seq, "member");
            }
            if (!chatDatabase.isParticipant(convId, client.getUserId())) {
                // The local user is added with seq and 0 as its two sequence values. An existing
                // local row is advanced to seq only for incoming messages.
                chatDatabase.insertParticipant(convId, client.getUserId(), seq, 0, "member");
            } else {
                if (isIncoming) {
                    chatDatabase.updateParticipantSeq(convId, client.getUserId(), seq);
                }
            }
            // content is the default text. Types 14, 100, 7 and 8 replace it with the whole
            // message object serialized as JSON text.
            text = messageText.optString("content", "");
            if (type == 14 || type == 100) {
                text = messageText.toString();
            } else if (type == 2) {
                // Each typed branch uses get accessors, so a missing nested key throws and the
                // message is never stored.
                JSONObject photo = messageText.getJSONObject("photo");
                imageRatio = (float) photo.getDouble("ratio");
                fileUrl = photo.getString("filePath");
                thumbnailUrl = photo.getString("thumbnail");
            } else if (type == 3) {
                JSONObject video = messageText.getJSONObject("video");
                imageRatio = (float) video.getDouble("ratio");
                fileUrl = video.getString("filePath");
                duration = video.getInt("duration");
                thumbnailUrl = video.getString("thumbnail");
            } else if (type == 4) {
                JSONObject audio = messageText.getJSONObject("audio");
                fileUrl = audio.getString("filePath");
                duration = audio.getInt("duration");
            } else if (type == 5) {
                JSONObject file = messageText.getJSONObject("file");
                fileUrl = file.getString("filePath");
                fileName = file.getString("filename");
                fileLength = file.getLong("length");
            } else if (type == 7 || type == 8) {
                // Each participant id becomes a User holding only that id.
                JSONArray participantsArray = messageText.getJSONArray("participants");
                for (int i = 0; i < participantsArray.length(); i++) {
                    String paId = participantsArray.getString(i);
                    participants.add(new User(paId));
                }
                text = messageText.toString();
            } else if (type == 9) {
                JSONObject location = messageText.getJSONObject("location");
                latitude = location.getDouble("lat");
                longitude = location.getDouble("lon");
            } else if (type == 10) {
                JSONObject contactVcard = messageText.getJSONObject("contact");
                contact = contactVcard.getString("vcard");
            } else if (type == 11) {
                JSONObject sticker = messageText.getJSONObject("sticker");
                stickerCategory = sticker.getString("category");
                stickerName = sticker.getString("name");
            }

            Message message = new Message();
            message.setConversationId(convId);
            message.setId(id);
            message.setCreatedAt(createdAt);
            message.setSenderId(sender);
            message.setSequence(seq);
            message.setText(text);
            message.setType(type);
            // msgType is 1 for incoming messages and 0 for messages sent by the local user.
            message.setMsgType(isIncoming ? 1 : 0);
            if (isIncoming) {
                message.setState(Message.State.DELIVERED);
            } else {
                message.setState(Message.State.SENT);
            }
            message.setLatitude(latitude);
            message.setLongitude(longitude);
            message.setFileUrl(fileUrl);
            message.setThumbnailUrl(thumbnailUrl);
            message.setDuration((int) duration);
            message.setImageRatio(imageRatio);
            message.setContact(contact);
            message.setFileName(fileName);
            message.setFileLength(fileLength);
            // clientId is set to the local user's id, not the sender's.
            message.setClientId(client.getUserId());
            message.setStickerCategory(stickerCategory);
            message.setStickerName(stickerName);
            // metadata is optional; without it, custom data stays unset.
            JSONObject metadata = messageText.optJSONObject("metadata");
            if (metadata != null) {
                message.setCustomData(metadata);
            }

            if (isIncoming) {
                int requestId;
                // The shared counter is incremented under ListenerRegistry.lock so concurrent
                // tasks get distinct request ids. Example: a counter at 41 gives this report id
                // 42.
                synchronized (ListenerRegistry.lock) {
                    int i = ++ListenerRegistry.requestCounter;
                    requestId = i;
                }
                // Only incoming messages are reported, with the value 1, and this happens before
                // the local insert.
                ChatRequests.reportMessage(client, requestId, message, 1);
            }

            // The row is inserted before the conversation request and the change event, so it
            // exists before either is issued.
            ChatDatabase.getInstance(client.getContext()).insertMessage(message);

            ChangeEventListenter listener = client.getChangeListener();
            // The conversation event type is chosen here: UPDATE when the local user had a
            // participant row before this message, INSERT otherwise.
            if (hadLocalParticipant) {
                // listener may be null here; the callback is still created and the conversation is
                // still requested.
                client.getConversationFromServer(convId, new ConversationUpdateCallback(listener));
            } else {
                client.getConversationFromServer(convId, new ConversationInsertCallback(listener));
            }

            // The message event is sent last, after storage and the conversation request.
            if (listener != null) {
                listener.onChangeEvent(new MilatroChange(MilatroChange.Type.INSERT, message));
            }

        } catch (JSONException e) {
        }
    }
}
