/*
 * Handles the server's reply to an outgoing call, found in client.getCallsById() by requestId. A
 * nonzero r becomes a fixed message for the call listener's onError. On success the call takes the
 * server's callId and is registered in client.getCallsByCallId(). A CallSession is then built from
 * the reply's ICE servers and started. Its callbacks queue local ICE candidates and SDP to the
 * server as CALL_SDP_CANDIDATE packets and relay media events to the call listener. The
 * getCallsById() entry is dropped at the end, except when parsing throws or a status-487 call
 * returns early.
 */
package app.handlers;

import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;
import app.transport.MessageType;
import app.transport.Packet;
import app.util.CallError;
import app.util.CallSession;
import app.util.IceCandidateInfo;
import app.util.IceServerInfo;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import connection.PacketSenderThread;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;

public class MakeCallTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public MakeCallTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            String customData = null;
            // customData stays null when there is no body and is an empty string when the key is
            // absent.
            if (packet.jsonData != null) customData = packet.jsonData.optString("customDataFromYourServer", "");
            // Null when no outgoing call is pending under this requestId; both branches then skip
            // all call updates.
            MilatroCall call = client.getCallsById().get(requestId);
            if (r != 0) {
                String message;
                // Each r from 1 to 11 gets its own message; any other nonzero value, negative ones
                // included, falls back to the generic message.
                switch (r) {
                    case 1:
                        message = "answer_url is empty.";
                        break;
                    case 2:
                        message = "answer_url SCCO format is incorrect.";
                        break;
                    case 3:
                        message = "To type is not internal or external.";
                        break;
                    case 4:
                        message = "From number not found.";
                        break;
                    case 5:
                        message = "From number is not your account's answer.";
                        break;
                    case 6:
                        message = "Sip trunk not found.";
                        break;
                    case 7:
                        message = "Sip trunk is not linked to your account.";
                        break;
                    case 8:
                        message = "Your balance is not enough to make a call.";
                        break;
                    case 9:
                        message = "Can not connect to charging server.";
                        break;
                    case 10:
                        message = "Pricing table is not configured.";
                        break;
                    case 11:
                        message = "This call is blocked.";
                        break;
                    default:
                        message = "Can not make a call.";
                        break;
                }

                // Without a pending call the error reaches no one, since the listener hangs off
                // the call.
                if (call != null) {
                    call.setCustomDataFromYourServer(customData);
                    MilatroCall.MilatroCallListener callListener = call.getCallListener();
                    if (callListener != null) callListener.onError(call, r, message);
                }
            } else {
                String callId = null;
                // A missing callId key throws and abandons the whole reply, leaving the requestId
                // entry in getCallsById().
                if (packet.jsonData != null) callId = packet.jsonData.getString("callId");

                // A call whose status is already 487 is not set up: the server is asked to stop
                // the new callId, and the early return keeps its getCallsById() entry.
                if (call != null && call.getCallStatus() == 487) {
                    ChatRequests.stopCall(client, callId);
                    return;
                }

                boolean peerToPeerCall = false;
                if (packet.jsonData != null) peerToPeerCall = packet.jsonData.optBoolean("peerToPeerCall");

                String toType = (packet.jsonData != null ? packet.jsonData.getString("toType") : null);
                // Only a toType of external, compared without regard to case, marks the call
                // app-to-phone.
                boolean isAppToPhoneCall = toType.equalsIgnoreCase("external");

                Object value = null;
                try {
                    // A missing iceServers key is swallowed, leaving value null, so the loop adds
                    // nothing and the session gets an empty server list.
                    value = packet.jsonData.get("iceServers");
                } catch (JSONException ignored) {

                }

                // The cast requires iceServers to be a JSON array.
                JSONArray iceServerArray = ((JSONArray) value);
                final LinkedList<IceServerInfo> mIceServers = new LinkedList<>();
                // Each entry needs urls; a missing urls throws and abandons the whole setup.
                // username and credential are optional and default to empty.
                for (int i = 0; iceServerArray != null && i < iceServerArray.length(); i++) {
                    JSONObject obj = iceServerArray.getJSONObject(i);
                    IceServerInfo info = new IceServerInfo(obj.getString("urls"), obj.optString("username"), obj.optString("credential"));
                    mIceServers.add(info);
                }

                // callId is reassigned above and so cannot be captured directly; this final copy
                // carries the server's callId into every packet the session callbacks send.
                final String capturedCallId = callId;
                if (call != null) {
                    call.setPeerToPeerCall(peerToPeerCall);
                    call.setState(MilatroCall.SignalingState.CALLING);
                    call.setCallId(capturedCallId);
                    call.setAppToPhoneCall(isAppToPhoneCall);
                    call.setCustomDataFromYourServer(customData);
                    // IncomingCallTask checks this map, so a call registered here is not announced
                    // again as incoming under the same callId.
                    client.getCallsByCallId().put(capturedCallId, call);
                    CallSession session = new CallSession(call, mIceServers, new CallSession.CallSessionListener() {
                        @Override
                        public void onIceCandidate(IceCandidateInfo candidateInfo) {
                            try {
                                JSONObject candidateObj = new JSONObject();
                                // Each local ICE candidate goes out as its own packet of type
                                // candidate with a fresh requestId.
                                candidateObj.put("sdpMid", candidateInfo.sdpMid);
                                candidateObj.put("sdpMLineIndex", candidateInfo.sdpMLineIndex);
                                candidateObj.put("candidate", candidateInfo.candidate);

                                Packet forwardPkt = new Packet(MessageType.CALL_SDP_CANDIDATE);
                                forwardPkt.putField("callId", capturedCallId);

                                synchronized (ListenerRegistry.lock) {
                                    // The increment and read happen under ListenerRegistry.lock,
                                    // so they cannot interleave with other code holding the same
                                    // lock.
                                    forwardPkt.putField("requestId", ++ListenerRegistry.requestCounter);
                                }
                                forwardPkt.putField("type", "candidate");
                                forwardPkt.putField("data", candidateObj);
                                PacketSenderThread sender = client.getSender();
                                // With no sender the callback throws NullPointerException instead
                                // of queuing the packet.
                                Objects.requireNonNull(sender);
                                try {
                                    // An interrupt while queuing drops this packet without a
                                    // retry.
                                    sender.sendQueue.put(forwardPkt);
                                } catch (InterruptedException ignored) {

                                }
                            } catch (JSONException ignored) {

                            }
                        }

                        @Override
                        public void onError(CallError error) {
                            try {
                                JSONObject sdpObject = new JSONObject();
                                // error.message is sent as the sdp text, and the code picks its
                                // type: 1 gives offer, 2 pranswer, 3 answer; any other code sends
                                // no type field.
                                sdpObject.put("sdp", error.message);
                                if (error.code == 1) {
                                    sdpObject.put("type", "offer");
                                } else if (error.code == 3) {
                                    sdpObject.put("type", "answer");
                                } else if (error.code == 2) {
                                    sdpObject.put("type", "pranswer");
                                }

                                Packet forwardPkt = new Packet(MessageType.CALL_SDP_CANDIDATE);
                                forwardPkt.putField("callId", capturedCallId);
                                forwardPkt.putField("data", sdpObject);
                                synchronized (ListenerRegistry.lock) {
                                    forwardPkt.putField("requestId", ++ListenerRegistry.requestCounter);
                                }
                                forwardPkt.putField("type", "sdp");
                                PacketSenderThread sender = client.getSender();
                                Objects.requireNonNull(sender);
                                try {
                                    sender.sendQueue.put(forwardPkt);
                                } catch (InterruptedException ignored) {

                                }
                            } catch (JSONException ignored) {

                            }
                        }

                        @Override
                        public void onIceConnectionChange(String state, IceConnectionState iceConnectionState) {
                            // A call at status 200 moves to 1000 once media connects, while other
                            // statuses are kept; the listener hears CONNECTED either way.
                            if (iceConnectionState == IceConnectionState.CONNECTED) {
                                if (call.getCallStatus() == 200) {
                                    call.setCallStatus(1000);
                                }
                                MilatroCall.MilatroCallListener callListener = call.getCallListener();
                                if (callListener != null) {
                                    callListener.onMediaStateChange(call, MilatroCall.MediaState.CONNECTED);
                                }
                            }

                            // Only CONNECTED and DISCONNECTED reach the listener; all other ICE
                            // states are ignored here.
                            if (iceConnectionState == IceConnectionState.DISCONNECTED) {
                                MilatroCall.MilatroCallListener callListener = call.getCallListener();
                                if (callListener != null) {
                                    callListener.onMediaStateChange(call, MilatroCall.MediaState.DISCONNECTED);
                                }
                            }
                        }

                        @Override
                        public void onAddStream(MediaStream stream) {
                            // The stream is stored on the call before the listener runs, so
                            // onRemoteStream can read it from the call.
                            call.setRemoteStream(stream);
                            MilatroCall.MilatroCallListener callListener = call.getCallListener();
                            if (callListener != null) {
                                callListener.onRemoteStream(call);
                            }
                            CallSession session = call.getCallSession();
                            session.setAudioEnabled(call.isMute());
                        }
                    });
                    // The session must be attached to the call before startCall, because the
                    // callbacks above read it back through call.getCallSession().
                    call.setCallSession(session);
                    session.startCall(true);
                    // The status listener under this requestId is discarded without being called;
                    // progress is reported through onSignalingStateChange instead.
                    ListenerRegistry.statusListeners.remove(requestId);
                    MilatroCall.MilatroCallListener callListener = call.getCallListener();
                    if (callListener != null) {
                        // Calls marked phone-to-app report 100 Trying; all others report -1 with
                        // an empty reason.
                        int sipResponseCode = -1;
                        String sipReason = "";
                        if (call.isPhoneToAppCall()) {
                            sipResponseCode = 100;
                            sipReason = "Trying";
                        }
                        callListener.onSignalingStateChange(call, MilatroCall.SignalingState.CALLING, "Calling", sipResponseCode, sipReason);
                    }
                }
            }
            // Reached after both the error path and the full setup, so a second reply with the
            // same requestId finds no call.
            client.getCallsById().remove(requestId);
        } catch (JSONException ignored) {
        }
    }

}
