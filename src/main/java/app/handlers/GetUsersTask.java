/*
 * Processes a user-info reply. For each entry in "users", it inserts or updates the local User
 * with displayName and avatarUrl. It then re-dispatches any packets queued under that userId in
 * PendingUserRequests through the client socket's dispatcher, and drops the queue. A nonzero r, or
 * a missing or empty users array, changes nothing.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.messaging.PendingUserRequests;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.messaging.User;
import connection.SocketConnection;

import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public GetUsersTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            if (r == 0) {
                JSONArray usersJs = null;
                try {
                    // A missing users key is caught here and leaves usersJs null, so no user is
                    // processed.
                    usersJs = (JSONArray) packet.jsonData.get("users");
                } catch (JSONException ignored) {
                }

                if (usersJs != null && usersJs.length() > 0) {
                    for (int i = 0; i < usersJs.length(); i++) {
                        JSONObject jsUser = usersJs.getJSONObject(i);
                        // An entry without userId throws JSONException, which the outer catch
                        // swallows, so the remaining entries are skipped.
                        String userId = jsUser.getString("userId");
                        // optString gives "" for a missing key, so a missing name or avatar
                        // overwrites the stored value with an empty string.
                        String displayName = jsUser.optString("displayName");
                        String avatarUrl = jsUser.optString("avatarUrl");
                        boolean isNew = false;

                        ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                        //update user
                        User user = db.getUser(userId);
                        if (user == null) {
                            user = new User(userId);
                            isNew = true;
                        }
                        user.setName(displayName);
                        user.setAvatarUrl(avatarUrl);
                        if (isNew) {
                            ChatDatabase.getInstance(client.getContext()).insertUser(user);
                        } else {
                            ChatDatabase.getInstance(client.getContext()).updateUser(user);
                        }

                        // packets that were waiting for this user's info are dispatched again
                        Queue<Packet> pendingReqQueue = PendingUserRequests.queues.get(userId);
                        if (pendingReqQueue != null) {
                            // The queue is drained in order, and each packet goes back through the
                            // dispatcher now that the user is stored locally. The map entry is
                            // removed only after the queue is empty.
                            while (!pendingReqQueue.isEmpty()) {
                                Packet pendingReqItem = pendingReqQueue.remove();
                                SocketConnection connection = client.getSocket();
                                connection.dispatcher.dispatch(pendingReqItem, connection);
                            }
                            PendingUserRequests.queues.remove(userId);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
