/*
 * Turns a call-state code from the packet into a SignalingState, stores both on the MilatroCall2
 * found by callId, and reports the change to that call's listener. When the code is 200 and the
 * call is the caller, it also subscribes to each remote track in the call's room that is not a
 * player. Media events from those tracks are then forwarded to the listener through the client's
 * executor. Any code of 400 or more ends in hangup(). Packets for unknown callIds are ignored.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.call.MilatroCall2;
import com.milatro.listener.StatusListener;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import java.util.List;

import org.json.JSONException;

public class CallStateTask implements Runnable {

    private final Packet packet;
    private final MilatroClient client;

    public CallStateTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            int code = packet.getInteger("code");
            // CALLING is the fallback for codes below 400 that have no case of their own; for
            // example, 150 stays CALLING.
            MilatroCall2.SignalingState signalingState = MilatroCall2.SignalingState.CALLING;
            // 180 and 183 both give RINGING, and 486 and 603 both give BUSY. Other codes of 400 or
            // more, such as 404, give ENDED.
            switch (code) {
                case 100:
                    signalingState = MilatroCall2.SignalingState.CALLING;
                    break;

                case 180:
                    signalingState = MilatroCall2.SignalingState.RINGING;
                    break;

                case 183:
                    signalingState = MilatroCall2.SignalingState.RINGING;
                    break;

                case 200:
                    signalingState = MilatroCall2.SignalingState.ANSWERED;
                    break;

                case 486:
                    signalingState = MilatroCall2.SignalingState.BUSY;
                    break;

                case 603:
                    signalingState = MilatroCall2.SignalingState.BUSY;
                    break;

                default:
                    if (code >= 400) {
                        signalingState = MilatroCall2.SignalingState.ENDED;
                    }
                    break;
            }

            MilatroCall2 call = client.getCall2sByCallId().get(callId);
            if (call != null) {
                // The raw code is kept next to the mapped state, so 180 and 183 can still be told
                // apart even though both map to RINGING.
                call.setCallStatus(code);
                call.setState(signalingState);
                // The listener is read once here, and the track callbacks below capture this
                // value. A listener set on the call later does not receive those callbacks.
                MilatroCall2.MilatroCallListener listener = call.getCallListener();
                if (listener != null) {
                    // The last three arguments are always an empty string, -1 and an empty string.
                    listener.onSignalingStateChange(call, signalingState, "", -1, "");
                }

                // On 200 with isCaller() true, every non-player track in the room is subscribed using
                // that track's own audio and video flags.
                if (code == 200 && call.isCaller()) {
                    MilatroRoom milatroRoom = call.getRoom();
                    if (milatroRoom != null) {
                        List<MilatroVideoTrack> tracks = milatroRoom.getRemoteVideoTracks();
                        for (int i = 0; i < tracks.size(); i++) {
                            MilatroVideoTrack track = tracks.get(i);
                            // Player tracks get no listener and no subscription.
                            if (!track.isPlayer()) {
                                // Track callbacks are posted again through client.getExecutor() instead of
                                // running in the callback itself.
                                track.setListener(new MilatroVideoTrack.Listener() {
                                    @Override
                                    public void onMediaAvailable() {
                                        client.getExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The track is stored on the call before
                                                // onRemoteStream runs, so the listener can read it
                                                // from the call inside that callback.
                                                call.setRemoteVideoTrack(track);
                                                if (listener != null) {
                                                    listener.onRemoteStream(call);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMediaStateChange(final MilatroVideoTrack.MediaState state) {
                                        client.getExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    // Every track state other than CONNECTED is reported
                                                    // as DISCONNECTED.
                                                    MilatroCall2.MediaState mediaState = state == MilatroVideoTrack.MediaState.CONNECTED ?
                                                            MilatroCall2.MediaState.CONNECTED : MilatroCall2.MediaState.DISCONNECTED;
                                                    listener.onMediaStateChange(call, mediaState);
                                                }
                                            }
                                        });
                                    }
                                });
                                //subscribe to the stream
                                MilatroVideoTrack.Options options = new MilatroVideoTrack.Options();
                                // The subscription asks for audio and video only as far as the
                                // track itself has them enabled.
                                options.audio(track.audioEnabled());
                                options.video(track.videoEnabled());
                                // A successful subscription does nothing further. A failure goes
                                // to the listener's onError with the error's code and message.
                                milatroRoom.subscribe(track, options, new StatusListener() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(MilatroError error) {
                                        if (listener != null) {
                                            listener.onError(call, error.getCode(), error.getMessage());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // 486 and 603 already satisfy code >= 400, so every code of 400 or more hangs up,
                // BUSY ones included. The hangup comes after the listener has heard the new state.
                if (code == 486 || code == 603 || code >= 400) {
                    call.hangup();
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
