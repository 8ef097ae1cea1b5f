package app.util;

import com.milatro.call.MilatroCall;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * Forwards the ICE and stream events of a call's peer connection to its session listener, as
 * video.PeerObserver does for a video track. Events after the session is gone are dropped.
 */
public class PeerObserver implements PeerConnection.Observer {
    public MilatroCall call;

    public PeerObserver(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        CallSession session = call.getCallSession();
        if (session != null && session.listener != null) {
            session.listener.onIceCandidate(new IceCandidateInfo(iceCandidate.sdpMid, iceCandidate.sdpMLineIndex, iceCandidate.sdp));
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        CallSession session = call.getCallSession();
        if (session != null && session.listener != null) {
            session.listener.onAddStream(mediaStream);
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        CallSession session = call.getCallSession();
        if (session != null && session.listener != null) {
            session.listener.onIceConnectionChange(iceConnectionState.toString(), CallSession.CallSessionListener.IceConnectionState.valueOf(iceConnectionState.name()));
        }
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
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
