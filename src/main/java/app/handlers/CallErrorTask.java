/*
 * Handles a call-error reply on the client's executor. When r is 0, the status listener stored
 * under requestId is removed from the shared registry and told of success. When r is 1 or 2, the
 * call found by callId is reported to its call listener with a message for that case. Any other
 * nonzero r, and any JSONException, ends the task silently.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class CallErrorTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public CallErrorTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            // Read before r is checked, so a missing callId throws and ends the task even on the r
            // == 0 path.
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            if (r == 0) {
                int requestId = packet.getInteger("requestId");
                StatusListener callbackListener = ListenerRegistry.statusListeners.get(requestId);
                ListenerRegistry.statusListeners.remove(requestId);
                if (callbackListener != null) {
                    callbackListener.onSuccess();
                }
            } else {
                if (r == 2 || r == 1) {
                    MilatroCall call = client.getCallsByCallId().get(callId);
                    if (call != null) {
                        String message = "";
                        if (r == 1) {
                            message = "This call does not exist on Milatro server.";
                        } else if (r == 2) {
                            message = "This call is answered from another device.";
                        }
                        MilatroCall.MilatroCallListener milatroCallListener = call.getCallListener();
                        if (milatroCallListener != null) {
                            // The code is negated, so r = 2 reaches the listener as -2.
                            milatroCallListener.onError(call, -r, message);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
