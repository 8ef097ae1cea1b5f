/*
 * Relays events from a WebRTC peer connection to the app's signaling channel and to the listener
 * of one video track. Each locally gathered ICE candidate is wrapped in a VIDEO_ENDPOINT_CANDIDATE
 * packet that carries the track's server-side ids, then queued on the client's sender thread. A
 * newly added remote stream is stored on the track and announced to the listener, and ICE
 * connection changes become the listener's media states. Gathering and signaling changes are only
 * logged, and the remaining callbacks do nothing.
 */
package video;

import com.milatro.MilatroClient;
import com.milatro.video.MilatroVideoTrack;

import connection.PacketSenderThread;
import debug.DebugLog;
import app.messaging.ListenerRegistry;
import app.transport.MessageType;
import app.transport.Packet;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public class PeerObserver implements PeerConnection.Observer {

    /**
     * The track whose ids address outgoing packets and whose listener receives media events; the
     * candidate, stream and connection handlers dereference it without a null check, so it must be
     * set before they run.
     */
    public MilatroVideoTrack track;

    public PeerObserver(MilatroVideoTrack track) {
        this.track = track;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        String sdpMid = iceCandidate.sdpMid;
        int sdpMLineIndex = iceCandidate.sdpMLineIndex;
        String sdp = iceCandidate.sdp;

        int requestId;
        // The shared counter is incremented under the registry's lock so that concurrent callers
        // using that lock each get a distinct request id; for example, two callers starting from 5
        // get 6 and 7.
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        MilatroClient client = track.getClient();
        MilatroVideoTrack track = this.track;

        Packet packet = new Packet(MessageType.VIDEO_ENDPOINT_CANDIDATE);
        packet.putField("requestId", requestId);
        packet.putField("serverTrackId", track.getId());
        packet.putField("serverPcId", track.getPcId());
        packet.putField("roomId", track.getRoomId());
        packet.putField("isLocal", Boolean.TRUE);

        // The candidate's media-section id, line index and candidate string are nested as one JSON
        // object under the packet's data field.
        JSONObject data = new JSONObject();
        try {
            data.put("sdpMid", sdpMid);
            data.put("sdpMLineIndex", sdpMLineIndex);
            data.put("candidate", sdp);
        } catch (JSONException e) {
        }

        packet.putField("data", data);
        // When the client has no sender thread, the packet is dropped rather than queued.
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // The stream is stored on the track before the listener is told, so a listener reacting to
        // onMediaAvailable can already read it.
        track.setMediaStream(mediaStream);
        MilatroVideoTrack.Listener listener = track.getListener();
        if (listener != null) listener.onMediaAvailable();
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        DebugLog.newStringBuilder("onIceConnectionChange: ").append(iceConnectionState.toString());
        MilatroVideoTrack.Listener listener = track.getListener();
        if (listener != null) {
            // Only CONNECTED and DISCONNECTED are forwarded; any other ICE state, such as
            // CHECKING, FAILED or CLOSED, produces no listener call.
            if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                listener.onMediaStateChange(MilatroVideoTrack.MediaState.CONNECTED);
            } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                listener.onMediaStateChange(MilatroVideoTrack.MediaState.DISCONNECTED);
            }
        }
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        DebugLog.newStringBuilder("onIceGatheringChange: ").append(iceGatheringState.toString());
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        DebugLog.newStringBuilder("onSignalingChange: ").append(signalingState.toString());
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {

    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

    }
}
