/*
 * Maps a server signaling code onto a call's signaling state and reason texts, applies them to the
 * call found by callId, and notifies that call's listener. For an answered incoming call (code
 * 200), a second task is queued on the client executor. That task applies the stored remote SDP
 * for callId plus deviceId, drains queued remote candidates, and starts the stall and stats
 * timers. Codes of 400 and above release the call after the listener has been told.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import app.transport.Packet;
import app.util.CallSession;
import app.util.CallSignalData;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to process call signaling data from server
 */
public class CallSignalingTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public CallSignalingTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        // A missing callId or code throws JSONException and aborts the whole task before any call
        // is touched.
        try {
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            int code = packet.getInteger("code");
            // deviceId falls back to an empty string when absent. It becomes the call suffix on
            // answer and the second half of the SDP and candidate key.
            String deviceId = packet.jsonData != null ? packet.jsonData.optString("deviceId", "") : null;
            
            // CALLING with empty reasons is what remains for codes below 400 that the switch does
            // not name, e.g. 101 or 202.
            MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.CALLING;
            String reason = "";
            String shortReason = "";
            // Examples: 180 gives RINGING with "Ringing", 183 gives RINGING with reason "Session
            // Progress", and 404 reaches default and gives ENDED with an empty reason.
            switch (code) {
                case 100:
                    signalingState = MilatroCall.SignalingState.CALLING;
                    shortReason = "Calling";
                    reason = "Trying";
                    break;
                case 180:
                    signalingState = MilatroCall.SignalingState.RINGING;
                    shortReason = "Ringing";
                    reason = "Ringing";
                    break;
                case 183:
                    signalingState = MilatroCall.SignalingState.RINGING;
                    shortReason = "Ringing";
                    reason = "Session Progress";
                    break;
                case 200:
                    signalingState = MilatroCall.SignalingState.ANSWERED;
                    shortReason = "Starting";
                    reason = "OK";
                    break;
                case 486:
                // 486 and 603 share the BUSY state and the same "Busy Here" texts.
                case 603:
                    signalingState = MilatroCall.SignalingState.BUSY;
                    shortReason = "Busy Here";
                    reason = "Busy Here";
                    break;
                default:
                    if (code >= 400) {
                        signalingState = MilatroCall.SignalingState.ENDED;
                        shortReason = "Ended";
                        reason = "";
                    }
                    break;
            }
            // For an unknown callId the computed state is dropped and nothing else happens.
            final MilatroCall call = client.getCallsByCallId().get(callId);
            if (call != null) {
                // Only app-to-phone calls pass the real code to the listener, and only they get
                // the long reason text; other calls get -1 and an empty string.
                final int callStatus = call.isAppToPhoneCall() ? code : -1;
                call.setCallStatus(code);
                if (code == 200) {
                    call.setCallSuffix(deviceId);
                    final CallSession webRtcSession = call.getCallSession();
                    // If the media session is already closed when the answer arrives, status 1000
                    // overwrites the code stored just above.
                    if (webRtcSession.closed) {
                        call.setCallStatus(1000);
                    }
                    // Only incoming calls queue the media setup below. It is a separate executor
                    // task, so it may run after the listener further down has been notified.
                    if (call.isIncoming()) {
                        ScheduledExecutorService executorService = client.getExecutor();
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The key joins the two ids directly, e.g. callId "c1" and
                                // deviceId "d2" give "c1d2". Both the SDP map and the pending
                                // candidate map are read with it.
                                String key = callId + deviceId;
                                CallSignalData offerData = client.getSdpMessages().get(key);
                                if (offerData != null) {
                                    try {
                                        // The SDP entry is removed only after it has been applied;
                                        // a parse failure leaves it in the map.
                                        JSONObject sdpObject = new JSONObject(offerData.data);
                                        webRtcSession.applyRemoteSdp(call, sdpObject);
                                        client.getSdpMessages().remove(key);
                                    } catch (JSONException ignored) {
                                    }
                                }
                                // Queued candidates are applied after the SDP step, and only when
                                // the call's queue is enabled.
                                if (call.isQueueEnabled()) {
                                    // The cast requires each pending entry to be a
                                    // LinkedBlockingQueue; any other type would throw
                                    // ClassCastException.
                                    LinkedBlockingQueue<CallSignalData> requests = (LinkedBlockingQueue<CallSignalData>) client.getPendingMessages().get(key);
                                    if (requests != null) {
                                        while (!requests.isEmpty()) {
                                            // poll takes each candidate out, so the queue ends
                                            // empty. A candidate whose data fails to parse is
                                            // dropped, not requeued.
                                            CallSignalData candidateData = requests.poll();
                                            try {
                                                JSONObject candidateObject = new JSONObject(candidateData.data);
                                                webRtcSession.addRemoteCandidate(candidateObject);
                                            } catch (JSONException ignored) {
                                            }
                                        }
                                    }
                                }
                                // The stall check starts only while media has not started, but the
                                // stats timer is started every time this task runs.
                                if (!call.isMediaStarted()) {
                                    call.startStallCheck();
                                }
                                call.startStatsTimer();
                            }
                        });
                    }
                }
                // The new state is set for every known call, including those released just below.
                call.setState(signalingState);
                MilatroCall.MilatroCallListener callListener = call.getCallListener();
                if (callListener != null) {
                    callListener.onSignalingStateChange(call, signalingState, shortReason, callStatus, call.isAppToPhoneCall() ? reason : "");
                }
                // Because 486 and 603 are both above 400, this reduces to code >= 400; release
                // follows the listener call.
                if (code == 486 || code == 603 || code >= 400) {
                    call.release(true);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
