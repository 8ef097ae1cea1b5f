/*
 * Handles the reply to a messages-info request inline on the calling thread, with no executor
 * handoff and no database writes. It reads r and requestId. On r == 0 it maps each "listMsgs"
 * entry to a Message, taking type-specific fields from the entry's "content" object, and passes
 * the list to the callback registered under requestId. Otherwise it reports r together with the
 * reply's "message" text.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.Message;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesInfoHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient c, Packet p) {
        p.parseData();
        JSONObject d = p.jsonData;
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            CallbackListener callback = c.getCallbacks().get(requestId);
            // r == 0 is success. Any other value goes to onError as the MilatroError code.
            if (r == 0) {
                // Starts as an empty array, so a missing "listMsgs" key gives onSuccess with an
                // empty list.
                JSONArray listMsgs = new JSONArray();
                try {
                    listMsgs = (JSONArray) d.get("listMsgs");
                } catch (JSONException e) {
                }
                List<Message> messages = new ArrayList<>();
                for (int i = 0; i < listMsgs.length(); i++) {
                    JSONObject msgInfo = listMsgs.getJSONObject(i);
                    String convId = msgInfo.getString("convId");
                    String localDbId = msgInfo.optString("localDbId");
                    String id = msgInfo.getString("id");
                    long created = msgInfo.getLong("created");
                    String sender = msgInfo.getString("user");
                    long seq = msgInfo.getLong("seq");
                    int type = msgInfo.getInt("type");
                    JSONObject contentObj = msgInfo.getJSONObject("content");
                    // Default text is content.content; some types below replace it with the whole
                    // content JSON.
                    String content = contentObj.optString("content","");
                    // Fields that a message type does not use keep these zero or empty defaults.
                    double latitude = 0.0;
                    double longitude = 0.0;
                    String fileUrl = "";
                    String thumbnailUrl = "";
                    String fileName = "";
                    long fileLength = 0;
                    int audioDuration = 0;
                    float imageRatio = 0;
                    String contact = "";
                    String stickerCategory = "";
                    String stickerName = "";
                    List<User> participants = new ArrayList<>();
                    // Only the listed types read a nested object; other type values keep the
                    // defaults. A missing required key in the nested object throws JSONException
                    // and ends handling of the whole reply.
                    switch (type) {
                        case 2: {
                            JSONObject photoInfo = contentObj.getJSONObject("photo");
                            // optDouble returns NaN for a missing ratio, so imageRatio becomes
                            // NaN, not 0.
                            imageRatio = (float) photoInfo.optDouble("ratio");
                            fileUrl = photoInfo.getString("filePath");
                            break;
                        }
                        case 3: {
                            JSONObject videoInfo = contentObj.getJSONObject("video");
                            imageRatio = (float) videoInfo.optDouble("ratio");
                            fileUrl = videoInfo.getString("filePath");
                            thumbnailUrl = videoInfo.getString("thumbnail");
                            break;
                        }
                        case 4: {
                            JSONObject audioInfo = contentObj.getJSONObject("audio");
                            fileUrl = audioInfo.getString("filePath");
                            audioDuration = audioInfo.optInt("duration");
                            break;
                        }
                        case 5: {
                            JSONObject fileInfo = contentObj.getJSONObject("file");
                            fileUrl = fileInfo.getString("filePath");
                            fileName = fileInfo.getString("filename");
                            fileLength = fileInfo.getLong("length");
                            break;
                        }
                        case 7:
                        case 8:
                            // For these two types the text becomes the whole content JSON; the
                            // participant ids are collected into User objects.
                            JSONArray temp = contentObj.getJSONArray("participants");
                            for (int j = 0; j < temp.length(); j++) {
                                String participant = temp.getString(j);
                                participants.add(new User(participant));
                            }
                            content = contentObj.toString();
                            break;
                        // Types 14 and 100 likewise store the whole content JSON as text.
                        case 14:
                        case 100:
                            content = contentObj.toString();
                            break;
                        case 9: {
                            JSONObject locationInfo = contentObj.getJSONObject("location");
                            latitude = locationInfo.getDouble("lat");
                            longitude = locationInfo.getDouble("lon");
                            break;
                        }
                        case 10: {
                            JSONObject contactInfo = contentObj.getJSONObject("contact");
                            contact = contactInfo.getString("vcard");
                            break;
                        }
                        case 11: {
                            JSONObject stickerObj = contentObj.getJSONObject("sticker");
                            stickerCategory = stickerObj.getString("category");
                            stickerName = stickerObj.getString("name");
                            break;
                        }
                    }
                    // Any non-zero deletedStatus counts as deleted; a missing key counts as not
                    // deleted.
                    boolean deletedStatus = msgInfo.optInt("deletedStatus", 0) != 0;
                    Message msgInfo1 = new Message();
                    msgInfo1.setConversationId(convId);
                    msgInfo1.setLocalId(localDbId);
                    msgInfo1.setId(id);
                    msgInfo1.setCreatedAt(created);
                    msgInfo1.setSenderId(sender);
                    msgInfo1.setSequence(seq);
                    msgInfo1.setText(content);
                    msgInfo1.setType(type);
                    msgInfo1.setLatitude(latitude);
                    msgInfo1.setLongitude(longitude);
                    msgInfo1.setFileUrl(fileUrl);
                    msgInfo1.setThumbnailUrl(thumbnailUrl);
                    msgInfo1.setDuration(audioDuration);
                    msgInfo1.setImageRatio(imageRatio);
                    msgInfo1.setContact(contact);
                    msgInfo1.setFileName(fileName);
                    msgInfo1.setFileLength(fileLength);
                    msgInfo1.setClientId(c.getUserId());
                    msgInfo1.setStickerCategory(stickerCategory);
                    msgInfo1.setStickerName(stickerName);

                    // Direction comes only from the sender: own messages get msgType 0 and SENT,
                    // others get msgType 1 and DELIVERED; no state is read from the server.
                    if (sender.equals(c.getUserId())) {
                        msgInfo1.setMsgType(0);
                        msgInfo1.setState(Message.State.SENT);
                    } else {
                        msgInfo1.setMsgType(1);
                        msgInfo1.setState(Message.State.DELIVERED);
                    }
                    // Custom data is set only when metadata is a JSON object; otherwise the
                    // Message keeps its own default.
                    JSONObject metadata = contentObj.optJSONObject("metadata");
                    if (metadata != null) {
                        msgInfo1.setCustomData(metadata);
                    }
                    msgInfo1.setDeleted(deletedStatus);
                    messages.add(msgInfo1);
                }
                if (callback != null) {
                    callback.onSuccess(messages);
                }
            } else {
                if (callback != null) {
                    // Stays null when the reply has no data; otherwise it defaults to "Error" when
                    // there is no "message" key.
                    String message = null;
                    if (d != null) {
                        message = d.optString("message", "Error");
                    }
                    callback.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException e) {
        }
    }
}
