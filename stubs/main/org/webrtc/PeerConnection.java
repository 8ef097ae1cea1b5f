package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the WebRTC Android SDK's PeerConnection (org.webrtc, a native media engine not
 * served for the JVM): only the members the app calls. No media flows. Offers and answers are
 * plain (Plan B style) SDP text built from the streams added, the constraints and the remote
 * description; descriptions move the signaling state as in WebRTC (wrong-state or unparsable
 * descriptions fail); setting a local description gathers one host candidate per m-line; once
 * both descriptions are set and a remote candidate is added, ICE reports CHECKING then CONNECTED.
 * Remote streams named in the remote SDP's ssrc/msid lines are reported through onAddStream.
 * All callbacks run on the factory's signaling thread.
 */
public class PeerConnection {
    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final AtomicInteger nextPort = new AtomicInteger(50000);

    private final RTCConfiguration config;
    private final Observer observer;
    private final Executor signalingThread;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new HashMap<>();
    private final long sessionId = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L);
    private int sessionVersion = 1;
    private String iceUfrag = newIceString(4);
    private String icePwd = newIceString(24);
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private int remoteCandidates;
    private volatile boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer, Executor signalingThread) {
        this.config = config;
        this.observer = observer;
        this.signalingThread = signalingThread;
    }

    private static String newIceString(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    private void post(Runnable task) {
        try {
            signalingThread.execute(() -> {
                if (!closed) {
                    task.run();
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // The factory was disposed: nothing reports any more.
        }
    }

    public boolean addStream(MediaStream stream) {
        if (localStreams.contains(stream)) {
            return false;
        }
        localStreams.add(stream);
        return true;
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if ("true".equals(constraints == null ? null : constraints.get("IceRestart"))) {
                iceUfrag = newIceString(4);
                icePwd = newIceString(24);
            }
            List<String> kinds = new ArrayList<>();
            if (hasLocalTrack("audio") || (constraints != null && "true".equals(constraints.get("OfferToReceiveAudio")))) {
                kinds.add("audio");
            }
            if (hasLocalTrack("video") || (constraints != null && "true".equals(constraints.get("OfferToReceiveVideo")))) {
                kinds.add("video");
            }
            List<String> directions = new ArrayList<>();
            for (String kind : kinds) {
                directions.add(hasLocalTrack(kind) ? "sendrecv" : "recvonly");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(kinds, directions)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
                return;
            }
            List<String> kinds = new ArrayList<>();
            List<String> directions = new ArrayList<>();
            for (String[] section : mediaSections(remoteDescription.description)) {
                String kind = section[0];
                boolean remoteSends = section[1].equals("sendrecv") || section[1].equals("sendonly");
                boolean localSends = hasLocalTrack(kind);
                kinds.add(kind);
                directions.add(localSends ? (remoteSends ? "sendrecv" : "sendonly") : (remoteSends ? "recvonly" : "inactive"));
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(kinds, directions)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = check(sdp, true);
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            gatherCandidates(sdp.description);
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = check(sdp, false);
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            remoteDescription = sdp;
            addRemoteStreams(sdp.description);
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    /**
     * Candidates need a remote description first, as in WebRTC; false when there is none. Like
     * WebRTC's proxy, the call waits on the signaling thread, so it follows a description set
     * just before.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        java.util.concurrent.FutureTask<Boolean> task = new java.util.concurrent.FutureTask<>(() -> {
            if (closed || remoteDescription == null || candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
                return false;
            }
            remoteCandidates++;
            checkConnected();
            return true;
        });
        try {
            if (Thread.currentThread().getName().equals("signaling_thread")) {
                task.run();
            } else {
                signalingThread.execute(task);
            }
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }

    /** Reports the transport of the first m-line ("RTCTransport_audio_1"); no media means no bytes. */
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, RTCStats> stats = new HashMap<>();
            if (localDescription != null) {
                List<String[]> sections = mediaSections(localDescription.description);
                if (!sections.isEmpty()) {
                    Map<String, Object> members = new HashMap<>();
                    members.put("bytesSent", BigInteger.ZERO);
                    members.put("bytesReceived", BigInteger.ZERO);
                    members.put("dtlsState", iceConnectionState == IceConnectionState.CONNECTED ? "connected" : "new");
                    String id = "RTCTransport_" + sections.get(0)[0] + "_1";
                    stats.put(id, new RTCStats(now, "transport", id, members));
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    public void close() {
        closed = true;
        signalingState = SignalingState.CLOSED;
        iceConnectionState = IceConnectionState.CLOSED;
    }

    public void dispose() {
        close();
        localStreams.clear();
    }

    private boolean hasLocalTrack(String kind) {
        for (MediaStream stream : localStreams) {
            if (kind.equals("audio") ? !stream.audioTracks.isEmpty() : !stream.videoTracks.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Moves the signaling state for a description, or returns why it can't be applied. */
    private String check(SessionDescription sdp, boolean local) {
        if (sdp == null || sdp.description == null || sdp.type == null) {
            return "SessionDescription is NULL.";
        }
        if (!sdp.description.startsWith("v=0") || mediaSections(sdp.description).isEmpty()) {
            return "Failed to parse SessionDescription. " + sdp.description;
        }
        SignalingState next = null;
        boolean offer = sdp.type == SessionDescription.Type.OFFER;
        boolean pranswer = sdp.type == SessionDescription.Type.PRANSWER;
        if (local) {
            if (offer && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_LOCAL_OFFER)) {
                next = SignalingState.HAVE_LOCAL_OFFER;
            } else if (!offer && (signalingState == SignalingState.HAVE_REMOTE_OFFER || signalingState == SignalingState.HAVE_LOCAL_PRANSWER)) {
                next = pranswer ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.STABLE;
            }
        } else {
            if (offer && (signalingState == SignalingState.STABLE || signalingState == SignalingState.HAVE_REMOTE_OFFER)) {
                next = SignalingState.HAVE_REMOTE_OFFER;
            } else if (!offer && (signalingState == SignalingState.HAVE_LOCAL_OFFER || signalingState == SignalingState.HAVE_REMOTE_PRANSWER)) {
                next = pranswer ? SignalingState.HAVE_REMOTE_PRANSWER : SignalingState.STABLE;
            }
        }
        if (next == null) {
            return "Failed to set " + (local ? "local " : "remote ") + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState;
        }
        if (next != signalingState) {
            signalingState = next;
            observer.onSignalingChange(next);
        }
        return null;
    }

    private String buildSdp(List<String> kinds, List<String> directions) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n").append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n").append("t=0 0\r\n");
        if (config.bundlePolicy != BundlePolicy.MAXCOMPAT || kinds.size() < 2) {
            sdp.append("a=group:BUNDLE");
            for (String kind : kinds) {
                sdp.append(' ').append(kind);
            }
            sdp.append("\r\n");
        }
        sdp.append("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            sdp.append(' ').append(stream.getId());
        }
        sdp.append("\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            boolean audio = kind.equals("audio");
            sdp.append("m=").append(kind).append(audio ? " 9 UDP/TLS/RTP/SAVPF 111\r\n" : " 9 UDP/TLS/RTP/SAVPF 96\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n").append("a=ice-pwd:").append(icePwd).append("\r\n");
            sdp.append("a=mid:").append(kind).append("\r\n");
            sdp.append("a=").append(directions.get(i)).append("\r\n");
            sdp.append("a=rtcp-mux\r\n");
            sdp.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
            if (directions.get(i).startsWith("send")) {
                for (MediaStream stream : localStreams) {
                    for (MediaStreamTrack track : audio ? stream.audioTracks : stream.videoTracks) {
                        sdp.append("a=ssrc:").append(Math.abs(track.id().hashCode())).append(" msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                    }
                }
            }
        }
        return sdp.toString();
    }

    /** Each m-line's kind and direction, in order. */
    private static List<String[]> mediaSections(String sdp) {
        List<String[]> sections = new ArrayList<>();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                sections.add(new String[]{line.substring(2, line.indexOf(' ') > 2 ? line.indexOf(' ') : line.length()), "sendrecv"});
            } else if (!sections.isEmpty() && (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive"))) {
                sections.get(sections.size() - 1)[1] = line.substring(2);
            }
        }
        return sections;
    }

    private void gatherCandidates(String sdp) {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String[]> sections = mediaSections(sdp);
        for (int i = 0; i < sections.size(); i++) {
            String mid = sections.get(i)[0];
            observer.onIceCandidate(new IceCandidate(mid, i, "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + nextPort.getAndIncrement() + " typ host generation 0 ufrag " + iceUfrag));
            if (config.tcpCandidatePolicy == TcpCandidatePolicy.ENABLED) {
                observer.onIceCandidate(new IceCandidate(mid, i, "candidate:" + (i + 11) + " 1 tcp 1518280447 127.0.0.1 9 typ host tcptype active generation 0 ufrag " + iceUfrag));
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void addRemoteStreams(String sdp) {
        String kind = null;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.startsWith("m=video") ? "video" : "audio";
            } else if (kind != null && line.startsWith("a=ssrc:") && line.contains(" msid:")) {
                String[] msid = line.substring(line.indexOf(" msid:") + 6).split(" ");
                MediaStream stream = remoteStreams.get(msid[0]);
                boolean added = stream == null;
                if (added) {
                    stream = new MediaStream(msid[0]);
                    remoteStreams.put(msid[0], stream);
                }
                String trackId = msid.length > 1 ? msid[1] : msid[0] + kind;
                if (kind.equals("audio")) {
                    stream.addTrack(new AudioTrack(trackId));
                } else {
                    stream.addTrack(new VideoTrack(trackId));
                }
                if (added) {
                    final MediaStream newStream = stream;
                    post(() -> observer.onAddStream(newStream));
                }
            }
        }
    }

    private void checkConnected() {
        if (iceConnectionState != IceConnectionState.CONNECTED && localDescription != null && remoteDescription != null
                && signalingState == SignalingState.STABLE && remoteCandidates > 0) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }
}
