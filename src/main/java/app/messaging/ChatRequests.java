/*
 * Builds and dispatches chat, call and push requests for a client. Most methods wrap their
 * arguments in a Packet of one MessageType and put it on the client's sender queue, dropping it
 * when no sender exists. sendCallTraceLog instead posts over HTTP through one lazily created
 * Volley queue, pairing CallTraceRequest with the listener that prunes stored stats once the
 * server accepts them. Helpers measure image aspect ratios, which sendMessage uses for photo and
 * video payloads, and write photo and video thumbnails into a folder beside the source file.
 */
package app.messaging;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import app.transport.MessageType;
import app.transport.Packet;

import com.milatro.MilatroClient;
import com.milatro.messaging.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequests {

    /**
     * Shared by all call trace posts; it stays null until the first sendCallTraceLog creates it
     * through getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two concurrent first calls cannot create two queues; the application context
     * is used so the long-lived queue does not hold on to the caller's context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Decodes only the image header (inJustDecodeBounds), so no pixels are loaded, and returns
     * width over height, e.g. 1200 by 800 gives 1.5. If decoding fails, both sizes are -1 and the
     * result is 1.0.
     */
    public static float getAspectRatio(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Float division: a height of zero gives infinity or NaN rather than throwing.
        return ((float) width / (float) height);
    }

    /**
     * Writes a thumbnail for a photo (type 2) or a video (type 3) into a .Thumbnail folder beside
     * the source file and returns its absolute path; a null or blank path returns an empty string.
     * For any other type no file is written, but the chosen path is still returned.
     */
    public static String createThumbnail(String filePath, int type) {
        String ret = "";
        if (filePath != null && filePath.trim().length() != 0) {
            // The name has one-second resolution, so a numbered suffix is added below when a
            // thumbnail with the same name already exists.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "thumbnail_" + timeStamp + ".jpeg";

            // Finds the last '/' so the folder sits in the source file's directory, e.g.
            // /sdcard/Pics/a.jpg gives /sdcard/Pics/.Thumbnail; with no slash the loop ends at -1,
            // which is clamped to 0 and gives /.Thumbnail.
            int i = filePath.length() - 1;
            for (; i >= 0; i--) {
                if (filePath.charAt(i) == '/')
                    break;
            }
            int index = Math.max(i, 0);

            String thumbPath = filePath.substring(0, index) + "/.Thumbnail";
            File thumbDir = new File(thumbPath);
            // mkdir creates only the .Thumbnail level, whose parent is the source file's own
            // directory.
            if (!thumbDir.exists()) {
                thumbDir.mkdir();
            }
            File entry = new File(thumbPath, imageFileName);
            for (int n = 1; entry.exists(); n++) {
                entry = new File(thumbPath, "thumbnail_" + timeStamp + "_" + n + ".jpeg");
            }

            if (type == 2) {
                float ratio = ChatRequests.getAspectRatio(filePath);
                // Fits the longer side to 96 pixels while keeping the ratio: ratio 1.5 first gives
                // w 144, then the landscape branch sets w to 96 and h to 64; ratio 0.75 keeps h at
                // 96 and gives w 72.
                int h = 96; // height in pixels
                int w = (int) (h * ratio); // width in pixels
                if (ratio > 1) {
                    w = h;
                    h = (int) (w / ratio);
                }
                // The full bitmap is decoded, then extractThumbnail scales and centre-crops it to
                // w by h.
                Bitmap source = BitmapFactory.decodeFile(filePath);
                Bitmap thumb = ThumbnailUtils.extractThumbnail(source, w, h);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entry);
                    // When decoding fails, thumb is null and the stream has already created entry,
                    // so an empty file remains at the returned path.
                    if (thumb != null) {
                        thumb.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                } catch (FileNotFoundException e) {
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            } else if (type == 3) {
                // MINI_KIND asks the platform for a reduced-size frame; a null frame again leaves
                // an empty file at the returned path.
                Bitmap source = ThumbnailUtils.createVideoThumbnail(filePath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entry);
                    if (source != null) {
                        source.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                } catch (FileNotFoundException e) {
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            ret = entry.getAbsolutePath();
        }
        return ret;
    }

    /**
     * Passing null key and trust managers makes SSLContext use the installed default ones, with a
     * new SecureRandom as its randomness source.
     */
    public static SSLSocketFactory createTrustAllSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, new SecureRandom());
        return sc.getSocketFactory();
    }

    /**
     * Asks for at most limit conversations whose last update lies between startTime and endTime.
     * The two flags add loadAllConversations and unread only when true, so a false flag omits the
     * field rather than sending false.
     */
    public static void loadConversations(int requestId, MilatroClient client, long startTime, long endTime,
            int limit, boolean loadMoreConversations, boolean chatNow) {
        Packet request = new Packet(MessageType.CHAT_CONVERSATION_LOAD);
        request.putField("lastUpdateGreater", startTime);
        request.putField("lastUpdateSmaller", endTime);
        request.putField("limit", limit);
        request.putField("requestId", requestId);
        if (loadMoreConversations) {
            request.putField("loadAllConversations", Boolean.TRUE);
        }
        if (chatNow) {
            request.putField("unread", Boolean.TRUE);
        }
        // Every packet method ends this way: with no sender the packet is silently dropped, and
        // put may wait on the queue. An interrupt means the packet is not sent, and the thread's
        // interrupt flag is set again so callers can still see it.
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Requests one conversation, whose id goes as a single string under the key convIds.
     */
    public static void getConversation(int requestId, MilatroClient client, String convId) {
        Packet request = new Packet(MessageType.GET_CONVERSATION);
        request.putField("convIds", convId);
        request.putField("requestId", requestId);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Requests one conversation's messages between the two sequence values, passing the sort
     * order, limit and deleted-message flags through unchanged; allowToLoadHistory is added only
     * when true.
     */
    public static void loadMessages(int requestId, MilatroClient client, String convId, long messageSeqGreater,
            long messageSeqSmaller,
            int limit, String sort, int loadDeletedMessage, int loadDeletedMessageContent,
            boolean allowToLoadHistory) {
        Packet request = new Packet(MessageType.CHAT_MESSAGE_LOAD);
        request.putField("requestId", requestId);
        request.putField("seqGreater", messageSeqGreater);
        request.putField("seqSmaller", messageSeqSmaller);
        request.putField("convId", convId);
        request.putField("sort", sort);
        request.putField("limit", limit);
        request.putField("loadDeletedMessage", loadDeletedMessage);
        request.putField("loadDeletedMessageContent", loadDeletedMessageContent);
        if (allowToLoadHistory) {
            request.putField("allowToLoadHistory", allowToLoadHistory);
        }
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Sends the ids of the given messages in list order; an empty list sends an empty messageIds
     * array.
     */
    public static void deleteMessages(int requestId, MilatroClient client, String convId,
            List<Message> messages) {
        Packet request = new Packet(MessageType.DELETE_MESSAGES);
        request.putField("requestId", requestId);
        request.putField("convId", convId);
        JSONArray msgIds = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            msgIds.put(message.getId());
        }
        request.putField("messageIds", msgIds);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Posts one call's stats to the call trace endpoint, with the token as the auth header. stats
     * must be a non-empty array of single-key objects with numeric keys, and the first and last
     * keys become the bounds the response listener later removes. For those bounds to cover the
     * sent entries, the keys must ascend: keys 100, 105, 110 give lower 100 and upper 110, so on
     * success entries 100 to 110 are removed while an entry 115 stored meanwhile stays.
     */
    public static void sendCallTraceLog(final Context context, final String token, final String callId,
            String deviceId, JSONArray stats) {
        JSONObject content;
        try {
            content = new JSONObject();
            content.put("stats", stats);
            content.put("callId", callId);
            content.put("platform", 2);
            // An empty array makes getJSONObject(0) throw JSONException, which the outer catch
            // swallows, so nothing is sent; a non-numeric key throws NumberFormatException, which
            // is not caught here.
            long lowerBound = Long.parseLong(stats.getJSONObject(0).keys().next());
            long upperBound = Long.valueOf(stats.getJSONObject(stats.length() - 1).keys().next());

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("content", content);
                jsonBody.put("call_id", callId);
                jsonBody.put("device_id", deviceId);
            } catch (JSONException e) {
            }

            CallTraceRequest postRequest = new CallTraceRequest(1, // POST
                    ApiConfig.getInstance().baseUrl + "/v1/calltracelog", jsonBody,
                    new CallTraceResponseListener(context, callId, upperBound, lowerBound),
                    new CallTraceErrorListener(), token);
            // The request runs asynchronously. The bounds captured above fix which stored entries
            // the listener removes, even if more stats are stored before the response arrives.
            getRequestQueue(context).add(postRequest);
        } catch (JSONException e2) {
        }
    }

    /**
     * Serializes a message into the JSON payload of a CHAT_MESSAGE packet. The text goes under
     * both content and text, and a type-specific object is added for types 2, 3, 4, 5, 9, 10 and
     * 11. Any other type sends only the text, the type and the optional metadata.
     */
    public static void sendMessage(MilatroClient client, int requestId, Message message) {
        Packet request = new Packet(MessageType.CHAT_MESSAGE);
        request.putField("requestId", requestId);
        JSONObject msg = new JSONObject();

        int type = message.getType();

        // A JSONException stops filling msg at that point, but the packet below is still sent with
        // whatever had already been added.
        try {
            msg.put("content", message.getText());
            msg.put("text", message.getText());
            msg.put("messageType", type);
            if (type == 2) {
                JSONObject photo = new JSONObject();
                photo.put("filePath", message.getFileUrl());
                photo.put("thumbnail", message.getThumbnailUrl());
                // The photo ratio is measured from the local file when a path is set; otherwise
                // the ratio stored on the message is used.
                if (message.getFilePath() != null && message.getFilePath().length() > 0) {
                    photo.put("ratio", ChatRequests.getAspectRatio(message.getFilePath()));
                } else {
                    photo.put("ratio", message.getImageRatio());
                }
                msg.put("photo", photo);
            } else if (type == 3) {
                JSONObject video = new JSONObject();
                video.put("filePath", message.getFileUrl());
                video.put("thumbnail", message.getThumbnailUrl());
                // For video the ratio is read from the thumbnail image, since getAspectRatio
                // decodes with BitmapFactory, which reads images rather than video files.
                if (message.getThumbnail() != null && message.getThumbnail().length() > 0) {
                    video.put("ratio", ChatRequests.getAspectRatio(message.getThumbnail()));
                } else {
                    video.put("ratio", message.getImageRatio());
                }
                video.put("duration", message.getDuration());
                msg.put("video", video);
            } else if (type == 4) {
                JSONObject audio = new JSONObject();
                audio.put("filePath", message.getFileUrl());
                audio.put("duration", message.getDuration());
                msg.put("audio", audio);
            } else if (type == 9) {
                JSONObject location = new JSONObject();
                location.put("lat", message.getLatitude());
                location.put("lon", message.getLongitude());
                msg.put("location", location);
            } else if (type == 10) {
                JSONObject contact = new JSONObject();
                contact.put("vcard", message.getContact());
                msg.put("contact", contact);
            } else if (type == 5) {
                JSONObject file = new JSONObject();
                file.put("filePath", message.getFileUrl());
                file.put("filename", message.getFileName());
                file.put("length", message.getFileLength());
                msg.put("file", file);
            } else if (type == 11) {
                JSONObject sticker = new JSONObject();
                sticker.put("category", message.getStickerCategory());
                sticker.put("name", message.getStickerName());
                msg.put("sticker", sticker);
            }

            JSONObject metadata = message.getCustomData();
            if (metadata != null) {
                msg.put("metadata", metadata);
            }
        } catch (JSONException e) {
        }

        // The type is sent both inside msg and on the packet itself, next to the conversation id
        // and the message's local id.
        request.putField("message", msg);
        request.putField("type", type);
        request.putField("convId", message.getConversationId());
        request.putField("localDbId", message.getLocalId());

        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reports a status for a conversation up to the given message, identified by its sequence
     * number and creation time.
     */
    public static void reportMessage(MilatroClient client, int requestId, Message lastMessage, int status) {
        Packet request = new Packet(MessageType.CHAT_MESSAGE_REPORT);
        request.putField("lastMsgSeq", lastMessage.getSequence());
        request.putField("lastMsgTimestamp", lastMessage.getCreatedAt());
        request.putField("status", status);
        request.putField("convId", lastMessage.getConversationId());
        request.putField("requestId", requestId);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void endChat(MilatroClient client, int requestId, String convId) {
        Packet request = new Packet(MessageType.END_CHAT);
        request.putField("requestId", requestId);
        request.putField("convId", convId);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The status goes under the key code.
     */
    public static void callState(MilatroClient client, int requestId, String callId, int status) {
        Packet request = new Packet(MessageType.CALL_STATE);
        request.putField("requestId", requestId);
        request.putField("callId", callId);
        request.putField("code", status);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each field is left out when its argument is null, so one call can send blockUser,
     * block_group_invite, both, or neither.
     */
    public static void blockUser(MilatroClient client, int requestId, String userId, String serviceIdentifier) {
        Packet request = new Packet(MessageType.CHAT_BLOCK_USER);
        request.putField("requestId", requestId);
        if (userId != null) {
            request.putField("blockUser", userId);
        }
        if (serviceIdentifier != null) {
            request.putField("block_group_invite", serviceIdentifier);
        }
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void setRole(MilatroClient client, int requestId, String convId, String userId, String role) {
        Packet request = new Packet(MessageType.CHAT_SET_ROLE);
        request.putField("requestId", requestId);
        request.putField("convId", convId);
        request.putField("userId", userId);
        request.putField("role", role);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * _delete is passed through unchanged as the delete field.
     */
    public static void revokeMessage(MilatroClient client, int requestId, String convId, JSONArray msgIds, int _delete) {
        Packet request = new Packet(MessageType.CHAT_REVOKE_MESSAGE);
        request.putField("requestId", requestId);
        request.putField("convId", convId);
        request.putField("msgIds", msgIds);
        request.putField("delete", _delete);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * hold goes as a boolean, so holding and resuming use the same packet type.
     */
    public static void hold(MilatroClient client, int requestId, String callId, boolean hold) {
        Packet request = new Packet(MessageType.HOLD);
        request.putField("requestId", requestId);
        request.putField("callId", callId);
        request.putField("hold", hold);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * start is sent as the answer field, and channelType is passed through as given.
     */
    public static void agentResponse(MilatroClient client, int requestId, String convId, boolean start,
            int channelType) {
        Packet request = new Packet(MessageType.CHAT_AGENT_RESPONSE);
        request.putField("requestId", requestId);
        request.putField("convId", convId);
        request.putField("answer", start);
        request.putField("channelType", channelType);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Unlike the other methods, takes its request id from the shared ListenerRegistry counter,
     * incremented under its lock so two callers here cannot get the same id; no listener is
     * registered for that id here.
     */
    public static void stopCall(MilatroClient client, String callId) {
        Packet request = new Packet(MessageType.CALL_STOP);
        synchronized (ListenerRegistry.lock) {
            request.putField("requestId", ++ListenerRegistry.requestCounter);
        }
        request.putField("callId", callId);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void registerPushToken(MilatroClient client, String pushToken, String packageName,
            int requestId) {
        Packet request = new Packet(MessageType.PUSH_DEVICE_TOKEN_REGISTER);
        request.putField("requestId", requestId);
        request.putField("deviceType", 2);
        request.putField("production", Boolean.TRUE); // always production

        // voip is likewise sent as true on every registration.
        request.putField("voip", Boolean.TRUE);

        request.putField("packageName", packageName);
        request.putField("deviceToken", pushToken);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Unregisters the token for the given user and project; unlike registration, it sends no
     * production or voip fields.
     */
    public static void unregisterPushToken(MilatroClient client, String pushToken, String packageName,
            String userId, int projectId, int requestId) {
        Packet request = new Packet(MessageType.PUSH_DEVICE_TOKEN_UNREGISTER);
        request.putField("requestId", requestId);
        request.putField("deviceType", 2);
        request.putField("packageName", packageName);
        request.putField("deviceToken", pushToken);
        request.putField("projectId", projectId);
        request.putField("userId", userId);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Same fields as callState, but with the video room packet type.
     */
    public static void videoRoomCallState(MilatroClient client, int requestId, String callId, int status) {
        Packet request = new Packet(MessageType.VIDEO_ROOM_CALL_STATE);
        request.putField("requestId", requestId);
        request.putField("callId", callId);
        request.putField("code", status);
        if (client.getSender() != null) {
            try {
                client.getSender().sendQueue.put(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
