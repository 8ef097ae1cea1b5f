/*
 * Marks a known call as ended when a packet names its callId. It looks the call up in the client's
 * callId map, sets state ENDED and status 487, notifies the call's listener, then releases the
 * call. A packet with an unknown callId changes nothing, and so does one without a callId key.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import org.json.JSONException;

import app.transport.Packet;

public class CallEndedTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public CallEndedTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            MilatroCall call = client.getCallsByCallId().get(callId);
            if (call != null) {
                call.setState(MilatroCall.SignalingState.ENDED);
                call.setCallStatus(487);
                MilatroCall.MilatroCallListener listener = call.getCallListener();
                if (listener != null) {
                    // Only app-to-phone calls report "Bye" as the reason; other calls pass an
                    // empty string.
                    if (call.isAppToPhoneCall()) {
                        listener.onSignalingStateChange(call, MilatroCall.SignalingState.ENDED, "Ended", -1, "Bye");
                    } else {
                        listener.onSignalingStateChange(call, MilatroCall.SignalingState.ENDED, "Ended", -1, "");
                    }
                }
                // This runs after the listener callback, so the listener sees the call in its
                // ENDED state before release(true).
                call.release(true);
            }
        } catch (JSONException e) {
        }
    }
}
