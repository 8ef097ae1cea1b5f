package app.handlers;

import app.transport.Packet;
import app.util.CallSignalData;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMediaTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public CallMediaTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            String deviceId = packet.jsonData != null ? packet.jsonData.optString("deviceId", "") : null;
            MilatroCall call = client.getCallsByCallId().get(callId);
            // Signals for unknown calls, or for calls where isHandledOnAnotherDevice() is true, are dropped.
            if (call == null) {
                return;
            }
            if (call.isHandledOnAnotherDevice()) {
                return;
            }
            String type = packet.jsonData != null ? packet.jsonData.getString("type") : null;
            String data = packet.jsonData != null ? packet.jsonData.getString("data") : null;
            CallSignalData callSignalData = new CallSignalData(type, data);

            // deviceId is passed to setCallSuffix only while isIncoming() is false.
            if (!call.isIncoming()) {
                call.setCallSuffix(deviceId);
            }

            // an sdp whose BUNDLE group carries video turns a voice call into a video call
            boolean isVideoCall = false;
            // The upgrade is checked only at status 1000 for a call that is not yet video. Only
            // the first BUNDLE line is inspected.
            if (call.getCallStatus() == 1000
                    && !call.isVideoCall()
                    && type.equals("sdp")) {
                JSONObject descObj = new JSONObject(data);
                String sdp = descObj.getString("sdp");
                // Lines are split on CRLF, so an LF-only sdp is one line and is matched as a
                // whole.
                String[] lines = sdp.split("\r\n");
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (line != null && line.contains("a=group:BUNDLE")) {
                        if (line.contains("video")) {
                            isVideoCall = true;
                            call.setVideoCall(true);
                        }
                        break;
                    }
                }
            }
            // For example, callId "c1" and deviceId "d2" give "c1d2". Signals not applied here go
            // to client.enqueueSignal under this key.
            String callKey = callId + deviceId;
            int signalingState = call.getCallStatus();
            JSONObject dataJs = new JSONObject(callSignalData.data);
            // The sdp branches are tried in order: video upgrade, app-to-phone, phone-to-app, isIncoming(),
            // then isPeerToPeerCall().
            if (callSignalData.type.equalsIgnoreCase("sdp")) {
                if (isVideoCall) {
                    call.setRestartingIce(false);
                    call.setQueueEnabled(false);
                    call.getCallSession().renegotiateMedia(false, false);
                    call.getCallSession().applyRemoteSdp(call, dataJs);
                } else if (call.isAppToPhoneCall()) {
                    call.getCallSession().applyRemoteSdp(call, dataJs);
                } else if (call.isPhoneToAppCall()) {
                    if (signalingState == 200
                            || signalingState == 1000) {
                        call.getCallSession().applyRemoteSdp(call, dataJs);
                    } else {
                        client.enqueueSignal(callKey, callSignalData);
                    }
                } else if (call.isIncoming()) {
                    // For isIncoming() calls, the sdp is applied only at status 200 or 1000, and only from
                    // the device returned by getCallSuffix().
                    if ((signalingState == 200
                            || signalingState == 1000)
                            && call.getCallSuffix() != null && call.getCallSuffix().equals(deviceId)) {
                        call.getCallSession().applyRemoteSdp(call, dataJs);
                    } else {
                        client.enqueueSignal(callKey, callSignalData);
                    }
                } else if (call.isPeerToPeerCall()) {
                    call.getCallSession().applyRemoteSdp(call, dataJs);
                } else {
                    client.enqueueSignal(callKey, callSignalData);
                }
            } else {
                // Non-sdp signals at status 1000 are discarded, not passed to client.enqueueSignal.
                if (signalingState == 1000) {
                    return;
                }
                if (signalingState == 200
                        && call.isRestartingIce() && call.isQueueEnabled()) {
                    call.getCallSession().addRemoteCandidate(dataJs);
                } else {
                    client.enqueueSignal(callKey, callSignalData);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
