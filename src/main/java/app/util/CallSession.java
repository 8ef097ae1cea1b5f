/*
 * Builds and drives one WebRTC peer connection for a call. startCall sets up the connection
 * factory, EGL context, audio source and optional camera in static fields, then builds the local
 * stream and peer connection, and the caller side also creates an offer. applyRemoteSdp and
 * addRemoteCandidate feed remote signalling JSON into that connection. renegotiateMedia swaps the
 * local stream for a new one, and release tears things down. startCall must run first, because
 * every other method reads peerConnection or the shared statics.
 */
package app.util;

import android.content.Context;

import com.milatro.call.MilatroCall;

import debug.DebugLog;

import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import video.provider.VideoContextProvider;

/**
 * The media objects held in static fields belong to the class, not the instance: each startCall
 * overwrites them, and release(true) disposes them for every session.
 */
public class CallSession {
    public PeerConnection peerConnection;
    /**
     * Reassigned from the call's client by every constructor; setAudioEnabled posts its work to
     * it.
     */
    public static ScheduledExecutorService executor;
    public static PeerConnectionFactory sharedFactory;
    public static AudioSource sharedAudioSource;
    public static VideoCapturer sharedCapturer;
    public static VideoSource sharedVideoSource;
    public static EglBase.Context sharedEglContext;
    public static EglBase sharedEglBase;
    /**
     * Rebuilt by renegotiateMedia; stream and track ids are built with DebugLog.newStringBuilder
     * from a prefix plus the current time in milliseconds.
     */
    public MediaStream localStream;
    public SurfaceTextureHelper surfaceHelper;
    public AudioTrack audioTrack;
    public VideoTrack videoTrack;
    public MilatroCall call;
    public Context context;
    public LinkedList<IceServerInfo> iceServers;
    /**
     * Offer constraints; they are set only on the caller path.
     */
    public MediaConstraints constraints;
    /**
     * Written by LocalSdpObserver after any bandwidth rewrite, just before it becomes the local
     * description.
     */
    public SessionDescription localDescription;
    /**
     * Set by startCall. release does nothing while it is false and clears it, so a second release
     * returns at once.
     */
    public boolean started = false;

    public CallSessionListener listener = null;
    public boolean closed = false;

    /**
     * Callbacks for errors, remote streams, local ICE candidates and ICE state changes; this class
     * stores the listener but calls none of them itself.
     */
    public interface CallSessionListener {
        void onError(CallError error);

        void onAddStream(MediaStream stream);

        void onIceCandidate(IceCandidateInfo candidate);

        void onIceConnectionChange(String id, CallSession.CallSessionListener.IceConnectionState state);

        /**
         * The same seven states that PeerConnection reports for ICE connections.
         */
        public static enum IceConnectionState {
            NEW,
            CHECKING,
            CONNECTED,
            COMPLETED,
            FAILED,
            DISCONNECTED,
            CLOSED;

            private IceConnectionState() {
            }
        }
    }

    /**
     * Needs a call that gives a context and a client; the executor comes from that client. No
     * media or connection exists until startCall.
     */
    public CallSession(MilatroCall call, LinkedList<IceServerInfo> iceServers, CallSession.CallSessionListener listener) {
        this.call = call;
        this.context = call.getContext();
        this.listener = listener;
        this.iceServers = iceServers;
        executor = this.call.getClient().getExecutor();
    }

    /**
     * Copies url, username and credential of each entry in order; an empty list gives an empty
     * list.
     */
    public static LinkedList<PeerConnection.IceServer> toIceServers(LinkedList<IceServerInfo> iceServers) {
        LinkedList<PeerConnection.IceServer> servers = new LinkedList<>();

        for (IceServerInfo server : iceServers) {
            servers.add(new PeerConnection.IceServer(server.url, server.username, server.credential));
        }

        return servers;
    }

    /**
     * Uses the Camera2 enumerator when the device supports it for the application context,
     * otherwise Camera1 capturing to textures. Returns null when no camera yields a capturer.
     */
    public static VideoCapturer createCapturer(Context context) {
        return Camera2Enumerator.isSupported(context.getApplicationContext()) ? pickCapturer(new Camera2Enumerator(context.getApplicationContext())) : pickCapturer(new Camera1Enumerator(true));
    }

    // Prefers a front-facing camera, then falls back to any other camera
    public static VideoCapturer pickCapturer(CameraEnumerator enumerator) {
        // The names are read once, so both passes walk the same list.
        String[] deviceNames = enumerator.getDeviceNames();

        CameraVideoCapturer videoCapturer;
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                // A device whose capturer can't be created gives null, and the loop moves on to
                // the next name.
                videoCapturer = enumerator.createCapturer(deviceName, (CameraVideoCapturer.CameraEventsHandler) null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Second pass only looks at cameras that are not front-facing.
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                videoCapturer = enumerator.createCapturer(deviceName, (CameraVideoCapturer.CameraEventsHandler) null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Null when no name yields a capturer, which also covers an empty device list.
        return null;
    }

    /**
     * Reads "type" and "sdp" from the message and sets them as the remote description on this
     * session's connection. A missing key, or a connection not yet built, throws inside the try
     * and ends the method with nothing set.
     */
    public void applyRemoteSdp(MilatroCall call, JSONObject message) {
        try {
            String type = message.getString("type");
            String sdp = message.getString("sdp");
            // Starts at 1 (offer); the checks below only ever change it to 2 or 3.
            byte typeCode = 1;
            // All checks ignore case: "0" keeps 1, "1" or "pranswer" gives 2, "2" or "answer"
            // gives 3, and any other text, "offer" included, stays 1. Example: "Answer" fails the
            // first two tests and matches "answer", so typeCode becomes 3.
            if (!type.equalsIgnoreCase("0")) {
                if (!type.equalsIgnoreCase("1") && !type.equalsIgnoreCase("pranswer")) {
                    if (!type.equalsIgnoreCase("2") && !type.equalsIgnoreCase("answer")) {
                        typeCode = 1;
                    } else {
                        typeCode = 3;
                    }
                } else {
                    typeCode = 2;
                }
            }

            SessionDescription.Type sdpType;
            boolean isOffer;
            // typeCode can only be 1, 2 or 3 here, and the default branch repeats case 1.
            switch (typeCode) {
                case 1:
                    isOffer = true;
                    sdpType = SessionDescription.Type.OFFER;
                    break;
                case 2:
                    isOffer = false;
                    sdpType = SessionDescription.Type.PRANSWER;
                    break;
                case 3:
                    isOffer = false;
                    sdpType = SessionDescription.Type.ANSWER;
                    break;
                default:
                    isOffer = true;
                    sdpType = SessionDescription.Type.OFFER;
            }

            // false marks a remote description; isOffer tells SdpSetObserver whether an offer or
            // an answer was applied.
            SdpSetObserver observer = new SdpSetObserver(false, isOffer, call);
            SessionDescription description = new SessionDescription(sdpType, sdp);
            this.peerConnection.setRemoteDescription(observer, description);
        } catch (Exception e) {
        }

    }

    /**
     * Builds an ICE candidate from the keys sdpMid, sdpMLineIndex and candidate and adds it to the
     * connection. A missing key or a null connection throws inside the try, and that candidate is
     * dropped.
     */
    public void addRemoteCandidate(JSONObject message) {
        try {
            String sdpMid = message.getString("sdpMid");
            int sdpMLineIndex = message.getInt("sdpMLineIndex");
            String candidateSdp = message.getString("candidate");
            IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, candidateSdp);
            this.peerConnection.addIceCandidate(candidate);
        } catch (Exception e) {
        }

    }

    /**
     * Runs on the shared executor. true disables the audio track and false enables it.
     */
    public void setAudioEnabled(boolean mute) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The check covers calls made before startCall built the track.
                if (audioTrack != null) {
                    audioTrack.setEnabled(!mute);
                }
            }
        });

    }

    // Stops and disposes the camera capturer, the video source and this session's texture helper.
    private void disposeVideoCapture() {
        if (sharedCapturer != null) {
            try {
                sharedCapturer.stopCapture();
            } catch (InterruptedException e) {
                // An interrupt while stopping is set on the thread again, and disposal goes on.
                Thread.currentThread().interrupt();
            }
            sharedCapturer.dispose();
            sharedCapturer = null;
        }
        if (sharedVideoSource != null) {
            sharedVideoSource.dispose();
            sharedVideoSource = null;
        }
        if (this.surfaceHelper != null) {
            this.surfaceHelper.dispose();
            this.surfaceHelper = null;
        }
    }

    /**
     * Replaces the local stream with a newly built one. The old stream is removed and disposed,
     * and all video capture is freed. A new audio track is made on the kept audio source, plus
     * camera video when isVideo is true. The caller side then creates a fresh offer.
     */
    public void renegotiateMedia(boolean isCaller, boolean isVideo) {
        // Passed to the call before any rebuild, whether or not video follows.
        this.call.setEglContext(sharedEglContext);
        // The old stream leaves the connection before it is disposed. sharedAudioSource is not
        // touched, so only the tracks are rebuilt.
        this.peerConnection.removeStream(this.localStream);
        this.localStream.dispose();
        // Camera, video source and texture helper are always released here, so isVideo false
        // leaves the new stream without video.
        disposeVideoCapture();
        this.localStream = sharedFactory.createLocalMediaStream(DebugLog.newStringBuilder("ARDAMS").append(System.currentTimeMillis()).toString());
        this.audioTrack = sharedFactory.createAudioTrack(DebugLog.newStringBuilder("ARDAMSa0").append(System.currentTimeMillis()).toString(), sharedAudioSource);
        // The new audio track takes the call's mute state; startCall instead always starts it
        // enabled.
        boolean mute = this.call.isMute();
        this.audioTrack.setEnabled(!mute);
        this.localStream.addTrack(this.audioTrack);
        if (isVideo) {
            sharedCapturer = createCapturer(this.context);
            // The helper's capture thread shares the EGL context set up in startCall.
            this.surfaceHelper = SurfaceTextureHelper.create("CaptureThread", sharedEglContext);
            sharedVideoSource = sharedFactory.createVideoSource(sharedCapturer.isScreencast());
            int width1 = 800;
            int height1 = 480;

            // getQuality() picks the capture size: 0 gives 800x480, 1 gives 1280x720, 2 gives
            // 1920x1080, and any other value keeps 800x480. Frames are requested at 30 per second.
            int quality = this.call.getQuality();
            switch (quality) {
                case 0:
                    width1 = 800;
                    height1 = 480;
                    break;
                case 1:
                    width1 = 1280;
                    height1 = 720;
                    break;
                case 2:
                    width1 = 1920;
                    height1 = 1080;
                    break;
            }

            // initialize must come before startCapture; frames reach the video source through its
            // capturer observer.
            sharedCapturer.initialize(this.surfaceHelper, this.context, sharedVideoSource.getCapturerObserver());
            sharedCapturer.startCapture(width1, height1, 30);
            this.videoTrack = sharedFactory.createVideoTrack(DebugLog.newStringBuilder("ARDAMSv0").append(System.currentTimeMillis()).toString(), sharedVideoSource);
            this.videoTrack.setEnabled(true);

            this.localStream.addTrack(this.videoTrack);
            // Set only when video is added; an audio-only renegotiation leaves the flag as it was.
            this.call.setVideoCall(true);
        }

        this.call.setLocalStream(this.localStream);
        // The stream is added back before a new offer is made, so the offer describes the new
        // tracks.
        this.peerConnection.addStream(this.localStream);
        MilatroCall.MilatroCallListener listener = this.call.getCallListener();
        if (listener != null) {
            listener.onLocalStream(this.call);
        }

        // Only the caller makes a new offer; the other side just swaps its stream.
        if (isCaller) {
            this.constraints = new MediaConstraints();
            DebugLog.addMandatory("OfferToReceiveAudio", "true", this.constraints.mandatory);
            if (isVideo) {
                DebugLog.addMandatory("OfferToReceiveVideo", "true", this.constraints.mandatory);
            } else {
                DebugLog.addMandatory("OfferToReceiveVideo", "false", this.constraints.mandatory);
            }

            LocalSdpObserver observer = new LocalSdpObserver(true, this.call);
            this.peerConnection.createOffer(observer, this.constraints);
        }

    }

    /**
     * Order matters: the factory is initialized before it is built, the EGL context before the
     * codec factories, and the local stream before the peer connection it is added to. The offer
     * comes last, on the caller side only.
     */
    public void startCall(boolean isCaller) {
        this.started = true;
        boolean isVideo = this.call.isVideoCall();

        // Must run before PeerConnectionFactory.builder(); it is given the application context.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this.context.getApplicationContext()).createInitializationOptions());
        // The EGL base comes from VideoContextProvider. Its context feeds the codec factories, the
        // texture helper and the call.
        sharedEglBase = VideoContextProvider.getInstance();
        sharedEglContext = sharedEglBase.getEglBaseContext();

        // The two false flags turn off the Intel VP8 encoder and H.264 high profile.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(sharedEglContext, false, false);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(sharedEglContext);

        sharedFactory = PeerConnectionFactory.builder().setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();

        MediaConstraints audioConstraints = new MediaConstraints();
        // Echo cancellation, gain control, high-pass filtering and noise suppression are switched
        // on and audio mirroring off. They apply to the shared audio source, which
        // renegotiateMedia reuses.
        DebugLog.addMandatory("googEchoCancellation", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googExperimentalEchoCancellation", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googAutoGainControl", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googExperimentalAutoGainControl", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googHighpassFilter", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googNoiseSuppression", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googExperimentalNoiseSuppression", "true", audioConstraints.mandatory);
        DebugLog.addMandatory("googAudioMirroring", "false", audioConstraints.mandatory);
        sharedAudioSource = sharedFactory.createAudioSource(audioConstraints);
        this.localStream = sharedFactory.createLocalMediaStream(DebugLog.newStringBuilder("ARDAMS").append(System.currentTimeMillis()).toString());
        this.audioTrack = sharedFactory.createAudioTrack(DebugLog.newStringBuilder("ARDAMSa0").append(System.currentTimeMillis()).toString(), sharedAudioSource);
        // Starts enabled whatever the mute state; renegotiateMedia is the path that applies
        // isMute().
        this.audioTrack.setEnabled(true);
        this.localStream.addTrack(this.audioTrack);
        int height;
        if (isVideo) {
            // If no camera yields a capturer, sharedCapturer stays null and the call goes on with
            // audio only, and no EGL context is passed to the call.
            sharedCapturer = createCapturer(this.context);
        }
        if (isVideo && sharedCapturer != null) {
            this.surfaceHelper = SurfaceTextureHelper.create("CaptureThread", sharedEglContext);
            sharedVideoSource = sharedFactory.createVideoSource(sharedCapturer.isScreencast());

            int width = 800;
            height = 480;

            // Same size table as renegotiateMedia: for example, quality 1 starts capture at
            // 1280x720, 30 frames per second.
            int quality = this.call.getQuality();
            switch (quality) {
                case 0:
                    width = 800;
                    height = 480;
                    break;
                case 1:
                    width = 1280;
                    height = 720;
                    break;
                case 2:
                    width = 1920;
                    height = 1080;
                    break;
            }

            sharedCapturer.initialize(this.surfaceHelper, this.context, sharedVideoSource.getCapturerObserver());
            sharedCapturer.startCapture(width, height, 30);
            this.videoTrack = sharedFactory.createVideoTrack(DebugLog.newStringBuilder("ARDAMSv0").append(System.currentTimeMillis()).toString(), sharedVideoSource);
            this.videoTrack.setEnabled(true);

            this.localStream.addTrack(this.videoTrack);
            this.call.setEglContext(sharedEglContext);
        }

        this.call.setLocalStream(this.localStream);
        MilatroCall.MilatroCallListener listener = this.call.getCallListener();
        if (listener != null) {
            listener.onLocalStream(this.call);
        }

        LocalSdpObserver sdpObserver = new LocalSdpObserver(true, this.call);

        // PeerObserver receives the connection's events for this call; the LocalSdpObserver above
        // gets the created offer, with true marking the initiator.
        PeerObserver sessionObserver = new PeerObserver(this.call);
        LinkedList<PeerConnection.IceServer> servers = toIceServers(this.iceServers);
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(servers);
        // App-to-phone calls get MAXCOMPAT bundling, and all others get BALANCED.
        if (this.call.isAppToPhoneCall()) {
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
        } else {
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        }

        // RTCP must be multiplexed, candidates are gathered continually, and TCP candidates are
        // not used.
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        this.peerConnection = sharedFactory.createPeerConnection(rtcConfiguration, sessionObserver);
        // Called only after peerConnection has been assigned.
        this.call.setQueueEnabled(true);
        // The local stream goes in before createOffer, so the offer includes its tracks.
        this.peerConnection.addStream(this.localStream);
        // The callee creates no offer here; its connection waits for a remote description.
        if (isCaller) {
            this.constraints = new MediaConstraints();
            DebugLog.addMandatory("OfferToReceiveAudio", "true", this.constraints.mandatory);
            if (isVideo) {
                DebugLog.addMandatory("OfferToReceiveVideo", "true", this.constraints.mandatory);
            } else {
                DebugLog.addMandatory("OfferToReceiveVideo", "false", this.constraints.mandatory);
            }

            this.peerConnection.createOffer(sdpObserver, this.constraints);
        }
    }

    /**
     * true frees the connection and every shared media object; false frees only the connection.
     */
    public void release(boolean disconnectCall) {
        if (!this.started) {
            return;
        }
        started = false;
        // The connection is disposed in both modes. With disconnectCall false the shared sources,
        // capturer and factory stay for later use.
        if (this.peerConnection != null) {
            this.peerConnection.dispose();
            this.peerConnection = null;
        }

        if (disconnectCall) {
            if (sharedAudioSource != null) {
                sharedAudioSource.dispose();
                sharedAudioSource = null;
            }

            if (sharedCapturer != null) {
                try {
                    sharedCapturer.stopCapture();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                sharedCapturer.dispose();
                sharedCapturer = null;
            }

            if (sharedVideoSource != null) {
                sharedVideoSource.dispose();
                sharedVideoSource = null;
            }

            if (this.surfaceHelper != null) {
                this.surfaceHelper.dispose();
                this.surfaceHelper = null;
            }

            // The factory goes after the sources it created, and the EGL base goes last, because
            // the codec factories and texture helper used its context.
            if (sharedFactory != null) {
                sharedFactory.dispose();
                sharedFactory = null;
            }

            if (sharedEglBase != null) {
                sharedEglBase.release();
                sharedEglBase = null;
            }

            // The statics are nulled so a later startCall builds them again.
            sharedEglContext = null;
        }
    }


}
