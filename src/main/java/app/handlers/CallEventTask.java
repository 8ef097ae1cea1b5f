/*
 * Runs on the client's executor, so the call changes below happen away from the thread that
 * received the packet. The top-level "type" selects one of two parallel branches. They differ only
 * in the call class and in how release is called: MilatroCall.release takes true after ENDED and
 * BUSY and false after ANSWERED, while MilatroCall2.release takes no argument. Each final outcome
 * follows the same order: mark handled elsewhere, set the state, record the status, notify the
 * listener, then release. Every JSON read comes before the first change to a call, so a
 * JSONException ends the task silently and leaves the call untouched.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a call event reported from another device of the same user to the matching local call.
 * CALL_* events look up a MilatroCall in client.getCallsByCallId(); CALL2_* events look up a MilatroCall2 in
 * client.getCall2sByCallId(). Both are keyed by "callId" from the nested "data" object.
 */
public class CallEventTask implements Runnable {
    /**
     * Parsed only in run(), on the executor thread; the constructor just keeps the reference.
     */
    private final Packet packet;
    private final MilatroClient client;

    public CallEventTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        // The payload must be parsed before packet.jsonData is read.
        packet.parseData();
        JSONObject data;
        String eventType;
        try {
            data = packet.jsonData;
            // eventType stays null only when the packet has no JSON data, because getString throws
            // on a missing "type" instead of returning null.
            eventType = null;
            if (data != null) {
                eventType = data.getString("type");
            }
            // A missing "type" never reaches here; it throws and lands in the outer catch, which
            // ignores it.
            if (eventType == null) {
                return;
            }
            // Types outside the four CALL and CALL2 names match neither branch, so the task does
            // nothing for them.
            if (eventType.equals("CALL_STATE") || eventType.equals("CALL_END")) {
                data = packet.jsonData;
                JSONObject callObj = null;
                try {
                    callObj = (JSONObject) data.get("data");
                } catch (JSONException e) {
                    // The rethrow sends a missing "data" key to the outer catch, which ends the
                    // task.
                    throw e;
                }
                // A callId with no entry in getCallsByCallId() makes the whole event a no-op.
                String callId = callObj.getString("callId");
                MilatroCall call = client.getCallsByCallId().get(callId);
                if (call != null) {
                    // The listener is read once, before any state change. A null listener still
                    // gets the state update and release, just no callback.
                    MilatroCall.MilatroCallListener callListener = call.getCallListener();
                    // The ENDED path records 487 as the call's code before the listener is told.
                    // It then finishes with call.release(true), the same as the BUSY path.
                    if (eventType.equals("CALL_END")) {
                        MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.ENDED;
                        call.setHandledOnAnotherDevice(true);
                        call.setState(signalingState);
                        call.setCallStatus(487);
                        if (callListener != null) {
                            callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ended from another device.");
                        }
                        call.release(true);
                    } else if (eventType.equals("CALL_STATE")) {
                        // The code is always recorded via call.setCallStatus(code). Only 486, 200, 183 and 180
                        // change the signaling state; any other code is stored without a state
                        // change or listener call.
                        int code = callObj.getInt("code");
                        call.setCallStatus(code);
                        // For example, code 486 stores 486, marks the call handled elsewhere,
                        // moves it to BUSY, gives the listener the rejected text and calls
                        // release(true). Code 404 would only be stored.
                        if (code == 486) {
                            MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.BUSY;
                            call.setHandledOnAnotherDevice(true);
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is rejected from another device.");
                            }
                            call.release(true);
                        } else if (code == 200) {
                            MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.ANSWERED;
                            call.setHandledOnAnotherDevice(true);
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is answered from another device.");
                            }
                            // ANSWERED releases with false, unlike ENDED and BUSY, which pass
                            // true.
                            call.release(false);
                        } else if (code == 183) {
                            // 183 and 180 have identical effects. Neither marks the call as
                            // handled elsewhere nor releases it; they only move it to RINGING and
                            // notify.
                            MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.RINGING;
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ringing from another device.");
                            }
                        } else if (code == 180) {
                            MilatroCall.SignalingState signalingState = MilatroCall.SignalingState.RINGING;
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ringing from another device.");
                            }
                        }
                    }
                }
            } else if (eventType.equals("CALL2_STATE") || eventType.equals("CALL2_END")) {
                data = packet.jsonData;
                JSONObject callObj = null;
                try {
                    callObj = (JSONObject) data.get("data");
                } catch (JSONException e) {
                    throw e;
                }

                // CALL2 events use their own map, so a callId present only in getCallsByCallId()
                // is ignored here.
                String callId = callObj.getString("callId");
                MilatroCall2 call = client.getCall2sByCallId().get(callId);
                if (call != null) {
                    // As in the MilatroCall branch, a null listener skips only the callback, not
                    // the state change or release.
                    MilatroCall2.MilatroCallListener callListener = call.getCallListener();
                    if (eventType.equals("CALL2_END")) {
                        MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.ENDED;
                        call.setHandledOnAnotherDevice(true);
                        call.setState(signalingState);
                        // 487 is recorded as the code for an ended call, as in the MilatroCall
                        // branch.
                        call.setCallStatus(487);
                        if (callListener != null) {
                            callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ended from another device.");
                        }
                        call.release();
                    } else if (eventType.equals("CALL2_STATE")) {
                        // The same code table as the MilatroCall branch applies: 486 gives BUSY,
                        // 200 ANSWERED, 183 and 180 RINGING, and anything else is only stored.
                        int code = callObj.getInt("code");
                        call.setCallStatus(code);
                        if (code == 486) {
                            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.BUSY;
                            call.setHandledOnAnotherDevice(true);
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is rejected from another device.");
                            }
                            call.release();
                        } else if (code == 200) {
                            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.ANSWERED;
                            call.setHandledOnAnotherDevice(true);
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is answered from another device.");
                            }
                            // Unlike MilatroCall, ANSWERED releases the call the same way as ENDED
                            // and BUSY, since MilatroCall2.release takes no argument.
                            call.release();
                        } else if (code == 183) {
                            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.RINGING;
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ringing from another device.");
                            }
                        } else if (code == 180) {
                            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.RINGING;
                            call.setState(signalingState);
                            if (callListener != null) {
                                callListener.onHandledOnAnotherDevice(call, signalingState, "This call is ringing from another device.");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
