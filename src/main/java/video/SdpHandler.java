/*
 * Observes the creation and application of session descriptions for one video track, with isLocal
 * choosing which side it handles. On the local side, a created description is recorded with a
 * numeric type code and applied to the track with this handler as observer. Its set success then
 * comes back through onSetSuccess, which sends the recorded text in a VIDEO_ENDPOINT_SDP packet.
 * On the remote side, a successful set marks the track and drains its queued ICE candidates. Both
 * callbacks move onto the client's executor before touching the track.
 */
package video;

import app.util.CallError;
import app.util.IceCandidateInfo;

import connection.PacketSenderThread;
import app.messaging.ListenerRegistry;
import app.transport.MessageType;
import app.transport.Packet;

import com.milatro.MilatroClient;
import com.milatro.video.MilatroVideoTrack;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpHandler implements SdpObserver {
    /**
     * Filled by onCreateSuccess and read by the local branch of onSetSuccess, so a local create
     * must complete before the local set succeeds.
     */
    public CallError localDescription;
    public MilatroVideoTrack track;
    public boolean isLocal;

    public SdpHandler(MilatroVideoTrack track, boolean isLocal) {
        this.track = track;
        this.isLocal = isLocal;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        track.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isLocal) {
                    // Type codes: offer 1, provisional answer 2, answer 3, and any other type
                    // keeps the default 1. For example, an ANSWER passes the OFFER check, fails
                    // the PRANSWER check and is set to 3.
                    int type = 1;
                    SessionDescription.Type sdpType = sessionDescription.type;
                    if (sdpType != SessionDescription.Type.OFFER) {
                        if (sdpType == SessionDescription.Type.PRANSWER) {
                            type = 2;
                        } else if (sdpType == SessionDescription.Type.ANSWER) {
                            type = 3;
                        }
                    }
                    localDescription = new CallError(type, sessionDescription.description);
                    // Passing this handler as the observer makes the resulting set success
                    // re-enter onSetSuccess on its local branch, where the recorded description is
                    // sent.
                    track.setLocalDescription(sessionDescription, SdpHandler.this);
                }
            }
        });
    }

    @Override
    public void onSetSuccess() {
        track.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isLocal) {
                    track.setLocalSDPSet(true);
                    int trackId;
                    // This uses the same lock and counter as the candidate packets, so this SDP
                    // packet gets a request id distinct from theirs.
                    synchronized (ListenerRegistry.requestLock) {
                        trackId = ++ListenerRegistry.requestCounter;
                    }

                    MilatroClient client = track.getClient();
                    MilatroVideoTrack track = SdpHandler.this.track;
                    CallError localDescription = SdpHandler.this.localDescription;

                    Packet packet = new Packet(MessageType.VIDEO_ENDPOINT_SDP);

                    packet.putField("requestId", trackId);
                    packet.putField("serverTrackId", track.getId());
                    packet.putField("serverPcId", track.getPcId());
                    packet.putField("roomId", track.getRoomId());
                    packet.putField("isLocal", Boolean.TRUE);

                    JSONObject data = new JSONObject();
                    try {
                        data.put("sdp", localDescription.message);
                        data.put("type", "offer");
                    } catch (JSONException e) {
                    }
                    packet.putField("data", data);

                    // When the client has no sender thread, the SDP packet is dropped rather than
                    // queued.
                    if (client.getSender() != null) {
                        PacketSenderThread sender = client.getSender();
                        try {
                            sender.sendQueue.put(packet);
                        } catch (InterruptedException e) {
                        }
                    }

                } else {
                    track.setRemoteSDPSet(true);
                    // Candidates held in the track's queue are applied only once the remote
                    // description is set; poll removes each one as it is applied, so none is
                    // applied twice.
                    LinkedBlockingQueue<IceCandidateInfo> candidateQueue = track.getCandidatesQueue();
                    if (candidateQueue != null) {
                        while (!candidateQueue.isEmpty()) {
                            IceCandidateInfo candidateInfo = candidateQueue.poll();
                            track.setIceCandidate(candidateInfo);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreateFailure(String s) {

    }

    @Override
    public void onSetFailure(String s) {

    }
}
