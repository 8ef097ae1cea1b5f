package com.milatro.video;

import android.content.Context;

import app.util.CallSession;
import app.util.IceCandidateInfo;
import app.util.IceServerInfo;

import com.milatro.MilatroClient;

import debug.DebugLog;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

import org.webrtc.AudioSource;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

import video.PeerObserver;
import video.SdpHandler;
import video.WebRtcManager;

/**
 * One audio/video track of a room: a local one (created here, then published) or a remote one
 * (subscribed). Each has its own peer connection to the server. Both publish and subscribe send
 * an offer, which the server answers (RoomAnswerTask), so candidates arriving before the answer
 * wait in the queue.
 */
public class MilatroVideoTrack {
    public static class Options {
        public boolean audio;
        public boolean video;
        public boolean screen;

        public void audio(boolean audio) {
            this.audio = audio;
        }

        public void video(boolean video) {
            this.video = video;
        }

        public void screen(boolean screen) {
            this.screen = screen;
        }

        public boolean audioEnabled() {
            return audio;
        }

        public boolean videoEnabled() {
            return video;
        }

        public boolean screenEnabled() {
            return screen;
        }
    }

    public enum MediaState {
        CONNECTED, DISCONNECTED
    }

    public interface Listener {
        void onMediaAvailable();

        void onMediaStateChange(MediaState mediaState);
    }

    public MilatroClient client;
    public String id;
    public String localId;
    public String pcId;
    public String roomId;
    public String userId;
    public boolean local;
    public boolean player;
    public boolean audio;
    public boolean video;
    public boolean screen;
    public Listener listener;
    public MediaStream mediaStream;
    public PeerConnection peerConnection;
    public boolean localSDPSet;
    public boolean remoteSDPSet;
    public LinkedBlockingQueue<IceCandidateInfo> candidatesQueue = new LinkedBlockingQueue<>();
    public AudioSource audioSource;
    public VideoSource videoSource;
    public VideoCapturer capturer;
    public SurfaceTextureHelper surfaceHelper;

    /**
     * Builds the local stream: audio always, camera video at 640x480 and 30 fps when asked for.
     */
    public void create(Context context, Options options) {
        WebRtcManager.getInstance(context);
        mediaStream = WebRtcManager.peerConnectionFactory.createLocalMediaStream(DebugLog.newStringBuilder("ARDAMS").append(System.currentTimeMillis()).toString());
        audioSource = WebRtcManager.peerConnectionFactory.createAudioSource(new MediaConstraints());
        mediaStream.addTrack(WebRtcManager.peerConnectionFactory.createAudioTrack(DebugLog.newStringBuilder("ARDAMSa0").append(System.currentTimeMillis()).toString(), audioSource));
        if (options != null && options.videoEnabled()) {
            capturer = CallSession.createCapturer(context);
            if (capturer != null) {
                surfaceHelper = SurfaceTextureHelper.create("CaptureThread", WebRtcManager.eglBaseContext);
                videoSource = WebRtcManager.peerConnectionFactory.createVideoSource(capturer.isScreencast());
                capturer.initialize(surfaceHelper, context, videoSource.getCapturerObserver());
                capturer.startCapture(640, 480, 30);
                mediaStream.addTrack(WebRtcManager.peerConnectionFactory.createVideoTrack(DebugLog.newStringBuilder("ARDAMSv0").append(System.currentTimeMillis()).toString(), videoSource));
            }
        }
    }

    /** Sends the local stream: an offer that receives nothing. */
    public void publish(Context context) {
        createPeerConnection(context);
        peerConnection.addStream(mediaStream);
        createOffer(false, false);
    }

    /** Receives a remote track: an offer that receives what the subscription asked for. */
    public void subscribe(Context context) {
        createPeerConnection(context);
        createOffer(audio, video || screen);
    }

    public void createPeerConnection(Context context) {
        WebRtcManager.getInstance(context);
        LinkedList<IceServerInfo> iceServers = MilatroVideo.pendingTracks != null ? MilatroVideo.pendingTracks : new LinkedList<IceServerInfo>();
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(CallSession.toIceServers(iceServers));
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        peerConnection = WebRtcManager.peerConnectionFactory.createPeerConnection(rtcConfiguration, new PeerObserver(this));
    }

    public void createOffer(boolean receiveAudio, boolean receiveVideo) {
        MediaConstraints constraints = new MediaConstraints();
        DebugLog.addMandatory("OfferToReceiveAudio", String.valueOf(receiveAudio), constraints.mandatory);
        DebugLog.addMandatory("OfferToReceiveVideo", String.valueOf(receiveVideo), constraints.mandatory);
        peerConnection.createOffer(new SdpHandler(this, true), constraints);
    }

    public void setLocalDescription(SessionDescription sessionDescription, SdpObserver observer) {
        peerConnection.setLocalDescription(observer, sessionDescription);
    }

    public void setRemoteDescription(SessionDescription sessionDescription, SdpObserver observer) {
        peerConnection.setRemoteDescription(observer, sessionDescription);
    }

    /** Applied at once after the remote description is set, queued before. */
    public void addIceCandidate(IceCandidateInfo candidate) {
        if (remoteSDPSet) {
            setIceCandidate(candidate);
        } else {
            candidatesQueue.add(candidate);
        }
    }

    public void setIceCandidate(IceCandidateInfo candidate) {
        peerConnection.addIceCandidate(new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.candidate));
    }

    public void release() {
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (capturer != null) {
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
            }
            capturer.dispose();
            capturer = null;
        }
        if (surfaceHelper != null) {
            surfaceHelper.dispose();
            surfaceHelper = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (local && mediaStream != null) {
            mediaStream.dispose();
        }
        mediaStream = null;
    }

    public MilatroClient getClient() {
        return client;
    }

    public void setClient(MilatroClient client) {
        this.client = client;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isPlayer() {
        return player;
    }

    public void setPlayer(boolean player) {
        this.player = player;
    }

    public boolean audioEnabled() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean videoEnabled() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean screenEnabled() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    public void setLocalSDPSet(boolean localSDPSet) {
        this.localSDPSet = localSDPSet;
    }

    public void setRemoteSDPSet(boolean remoteSDPSet) {
        this.remoteSDPSet = remoteSDPSet;
    }

    public LinkedBlockingQueue<IceCandidateInfo> getCandidatesQueue() {
        return candidatesQueue;
    }
}
