/*
 * Runs on the client's executor, handed over by EndCallFromServerHandler. It looks up the call in
 * c.getCall2sByCallId() by the packet's "callId". If no call matches, nothing happens, and a
 * JSONException while reading callId is caught with no further action.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the MilatroCall2 named by the packet's "callId": sets it ENDED, notifies its listener,
 * then calls call2.release().
 */
public class EndCallTask implements Runnable {
    public final Packet p;
    public final MilatroClient c;

    public EndCallTask(Packet p, MilatroClient c) {
        this.p = p;
        this.c = c;
    }

    @Override
    public void run() {
        p.parseData();
        JSONObject d = p.jsonData;
        String callId = null;
        try {
            if (d != null) {
                callId = d.getString("callId");
            }
            MilatroCall2 call2 = c.getCall2sByCallId().get(callId);
            if (call2 != null) {
                call2.setState(MilatroCall2.SignalingState.ENDED);
                // Status and state are set before the listener runs, so the listener sees both on
                // call2.
                call2.setCallStatus(487);
                MilatroCall2.MilatroCallListener callListener = call2.getCallListener();
                if (callListener != null) {
                    // The listener hears ENDED before call2.release() runs.
                    callListener.onSignalingStateChange(call2, MilatroCall2.SignalingState.ENDED, "Ended", -1, "");
                }
                call2.release();

            }
        } catch (JSONException e) {
        }
    }
}
