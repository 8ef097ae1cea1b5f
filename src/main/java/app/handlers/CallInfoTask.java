/*
 * Finds the call named by the packet's callId and passes the packet's "info" object to that call's
 * listener through onCallInfo. An info value that is missing or is not a JSON object reaches the
 * listener as null.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInfoTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public CallInfoTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            // A packet without callId throws JSONException, which the outer catch swallows, so no
            // listener is called.
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            JSONObject info = null;
            try {
                info = packet.jsonData.get("info") instanceof JSONObject ? packet.jsonData.getJSONObject("info") : null;
            } catch (JSONException ignored) {
            }

            // A callId with no matching call ends the task silently.
            MilatroCall call = client.getCallsByCallId().get(callId);
            if (call != null) {
                MilatroCall.MilatroCallListener listener = call.getCallListener();
                if (listener != null) {
                    listener.onCallInfo(call, info);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
