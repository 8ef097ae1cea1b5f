/*
 * Ends a call when the server reports it has finished. The call is looked up by callId and given
 * status 487 and the ENDED state. Its listener is then notified with -1 as the status and an empty
 * reason, and the call is released.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Task to process call end notification from server
 */
public class CallEndTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public CallEndTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        // A missing roomId or callId makes getString throw JSONException, which ends the task
        // silently with the call untouched.
        try {
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            MilatroCall2 call = client.getCall2sByCallId().get(callId);
            // An unknown callId returns without changing any call.
            if (call == null) {
                return;
            }

            // Status and state are set before the listener fires, so the listener sees the ended
            // call; release comes only after notification.
            call.setCallStatus(487);
            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.ENDED;
            call.setState(signalingState);
            MilatroCall2.MilatroCallListener callListener = call.getCallListener();
            if (callListener != null) {
                callListener.onSignalingStateChange(call, signalingState, "Ended", -1, "");
            }
            call.release();
        } catch (JSONException ignored) {
        }
    }
}
