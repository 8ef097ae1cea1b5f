/*
 * Handles the reply to a push-token unregister request. On success it edits the JSON array kept
 * under "push_unregister" in the PushTokenStore, dropping every entry whose user_name is the
 * package name, project id and user id joined by dots. It deletes the key when no entries remain.
 * It then completes the StatusListener for the request id, but only when the reply's projectId and
 * userId match this client.
 */
package app.handlers;

import android.content.Context;

import app.messaging.ListenerRegistry;
import app.messaging.PushTokenStore;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUnregisterTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public PushUnregisterTask(Packet p, MilatroClient client) {
        this.p = p;
        this.client = client;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            String message = "";
            // Codes 1 and 2 get specific texts; any other failure code keeps the empty message.
            boolean isSuccess = r == 0;
            if (isSuccess) {
                message = "Push token is unregistered successfully.";
                Context context = client.getContext();
                PushTokenStore store = PushTokenStore.getInstance(context);
                String oldPushTokens = store.getString("push_unregister");
                if (oldPushTokens != null) {
                    try {
                        // Keep every stored entry except the one for this package, project and user
                        JSONArray oldTokenArray = new JSONArray(oldPushTokens);
                        JSONArray newTokenArray = new JSONArray();
                        String userName =
                                context.getPackageName() + "." + client.getProjectId() + "." + client.getUserId();
                        // Iterating from the end writes the remaining entries in reverse order, so
                        // stored entries [a, b, c] with b removed are saved as [c, a].
                        for (int i = oldTokenArray.length() - 1; i >= 0; i--) {
                            JSONObject configObject = oldTokenArray.getJSONObject(i);
                            String n = configObject.getString("user_name");
                            if (n == null || !n.equals(userName)) {
                                newTokenArray.put(configObject);
                            }
                        }
                        // An empty result removes the key rather than saving an empty array.
                        if (newTokenArray.length() > 0) {
                            store.putString("push_unregister", newTokenArray.toString());
                        } else {
                            PushTokenStore.getInstance(context);
                            PushTokenStore.editor.remove("push_unregister");
                            PushTokenStore.editor.commit();
                        }
                    } catch (JSONException je) {
                    }
                }
            } else {
                if (r == 1) {
                    message = "Fail to unregister push token. Package name is not configured.";
                } else if (r == 2) {
                    message = "Fail to unregister push token. Device token does not exist.";
                }
            }
            int appId = p.getInteger("projectId");
            String userId = p.jsonData != null ? p.jsonData.getString("userId") : null;
            // The stored-token cleanup above has already run even when this reply belongs to
            // another project or user; only the listener callback is skipped in that case.
            if (appId != client.getProjectId() || !userId.equals(client.getUserId())) {
                return;
            }
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // The listener is removed before it is called, so each request id is completed at most
            // once.
            ListenerRegistry.statusListeners.remove(requestId);
            if (listener != null) {
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ignored) {}
    }
}
