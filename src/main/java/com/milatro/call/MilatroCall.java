/*
 * Represents one voice or video call and drives its signaling and its WebRTC media session. Public
 * actions build a Packet and put it on the client's sender queue, or send a request through
 * ChatRequests, each tagged with a request id taken from the shared counter under
 * ListenerRegistry.lock. Status listeners are registered under that id in ListenerRegistry. The
 * incoming flow is ringing(), which creates the CallSession, then answer(), which applies any SDP
 * and candidates buffered under callId plus callSuffix and starts a 3-second stats sampler and a
 * 1-second stall check. hangup() or release() cancels both timers, clears the client's per-call
 * maps, releases the session and renderers, and uploads the collected samples.
 */
package com.milatro.call;

import android.content.Context;

import app.util.CallError;
import app.util.CallSession;
import app.util.CallSignalData;
import app.util.CameraSwitchCallback;
import app.util.IceCandidateInfo;
import app.util.IceServerInfo;
import app.util.LocalSdpObserver;
import app.util.StatsCollector;
import app.util.SwitchCameraCallback;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.exception.MilatroException;
import com.milatro.listener.StatusListener;
import com.milatro.video.MilatroVideo;
import com.milatro.video.TextureViewRenderer;

import connection.PacketSenderThread;

import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;
import app.messaging.PushTokenStore;

import app.transport.MessageType;
import app.transport.Packet;

import debug.DebugLog;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * The numeric callStatus is what gates most actions. Within this class, ringing() sets 180,
 * answer() sets 200, an ICE CONNECTED event moves 200 to 1000, and hangup() sets 487. Transfer,
 * hold and unhold accept only 200 or 1000.
 */
public class MilatroCall {
    /**
     * Each constant's value equals its declaration position, from 0 to 4. Of these constants, only
     * ANSWERED and ENDED are assigned within this class.
     */
    public enum SignalingState {
        CALLING(0),
        RINGING(1),
        ANSWERED(2),
        BUSY(3),
        ENDED(4);
        /**
         * Narrowed from the int constructor argument, which is safe for the values 0 to 4 used
         * here.
         */
        public final short value;

        SignalingState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Reported through onMediaStateChange whenever peerObserver sees the ICE connection state
     * become CONNECTED or DISCONNECTED.
     */
    public enum MediaState {
        CONNECTED(0),
        DISCONNECTED(1);
        public final short value;

        MediaState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Within this class, onError is raised with code -1 when the client is not ready and -2 when
     * the call was handled on another device. answer() raises onSignalingStateChange with sipCode
     * -1 and an empty sipReason. peerObserver raises onMediaStateChange and onRemoteStream.
     */
    public interface MilatroCallListener {
        void onSignalingStateChange(MilatroCall call, SignalingState sipState, String reason, int sipCode, String sipReason);

        void onMediaStateChange(MilatroCall call, MediaState mediaState);

        void onError(MilatroCall call, int code, String description);

        void onHandledOnAnotherDevice(MilatroCall call, SignalingState sipState, String description);

        void onLocalStream(MilatroCall call);

        void onRemoteStream(MilatroCall call);

        void onCallInfo(MilatroCall call, JSONObject info);
    }

    /**
     * Filled in by StatsCollector. This class reads only callBytesReceived and timeStamp.
     */
    public static class MilatroCallStats {
        public int callBytesReceived;
        public int callPacketsReceived;
        public int callPacketsLost;
        public long timeStamp;
    }

    /**
     * Receives one stats snapshot for each getStats call. It is never invoked when there is no
     * session.
     */
    public interface CallStatsListener {
        void onCallStats(MilatroCallStats stats);
    }

    public String callId;
    public String from;
    public String to;
    public String toAlias;
    public String fromAlias;
    public boolean incoming;
    public Context context;
    /**
     * Appended to callId to form the key for the client's SDP and pending-candidate maps.
     */
    public String callSuffix;
    public boolean localHold;
    public boolean videoCall;
    /**
     * Holds numeric codes such as 180, 200, 486, 487 and 1000. See the class comment for the
     * transitions.
     */
    public int callStatus;
    public int version;
    public int quality;
    public String custom;
    public String customDataFromYourServer;
    public boolean appToPhoneCall;
    public boolean peerToPeerCall;
    public boolean phoneToAppCall;
    public String customId;
    /**
     * Holds the most recent id allocated by makeCall, answer, ringing, reject or the outgoing
     * branch of hangup. Each of these overwrites it.
     */
    public int requestId;
    public MilatroClient client;
    public MilatroCallListener callListener;
    public CallSession webRtcSession;
    public MediaStream localStream;
    public MediaStream remoteStream;
    /**
     * When true, answer() drains the candidates queued for this call. renegotiate() turns it off.
     */
    public boolean queueEnabled;
    /**
     * While false, answer() starts the stall check. Within this class it changes only through
     * setMediaStarted.
     */
    public boolean mediaStarted;
    public boolean handledOnAnotherDevice;
    /**
     * Null until set. answer() sets ANSWERED, and hangup() sets ENDED.
     */
    public SignalingState signalingState;
    public int mediaFlags;
    public boolean restartingIce;
    /**
     * Must be set before any render method runs, because each renderer is initialised with this
     * context.
     */
    public EglBase.Context eglContext;
    public SurfaceViewRenderer localSurfaceView, remoteSurfaceView;
    public TextureViewRenderer localTextureView, remoteTextureView;
    /**
     * Remembered so that onAddStream can apply it again once the remote stream arrives.
     */
    public boolean mute;

    /**
     * Creates the renderer lazily with the call's Context. hangup() and release() release it and
     * set it to null, so the next call creates a fresh renderer.
     */
    public SurfaceViewRenderer getLocalView() {
        if (localSurfaceView == null) {
            localSurfaceView = new SurfaceViewRenderer(context);
        }
        return localSurfaceView;
    }

    /**
     * TextureView counterpart used by the renderLocalView2 methods. getRemoteView and
     * getRemoteView2 follow the same lazy pattern.
     */
    public TextureViewRenderer getLocalView2() {
        if (localTextureView == null) {
            localTextureView = new TextureViewRenderer(context);
        }
        return localTextureView;
    }

    public SurfaceViewRenderer getRemoteView() {
        if (remoteSurfaceView == null) {
            remoteSurfaceView = new SurfaceViewRenderer(context);
        }
        return remoteSurfaceView;
    }

    public TextureViewRenderer getRemoteView2() {
        if (remoteTextureView == null) {
            remoteTextureView = new TextureViewRenderer(context);
        }
        return remoteTextureView;
    }

    /**
     * Owned by startStallCheck(). They are cancelled only in hangup() and release().
     */
    public Timer stallTimer;
    public TimerTask stallTask;
    /**
     * Holds the byte count from the previous stall sample. It starts at 0, so a first sample that
     * reports 0 bytes already counts as a stall.
     */
    public long lastBytesReceived;
    /**
     * Counts consecutive samples with no new bytes. It is reset whenever data arrives, the client
     * is disconnected, or the call is on hold.
     */
    public int stallCount;
    /**
     * Set by hold() and unHold() as soon as the request is sent. While true, it stops stall
     * samples from counting.
     */
    public boolean onHold;

    /**
     * Used for an incoming call whose id is not yet known. Unlike the other constructor, it does
     * not register the call in getCallsByCallId().
     */
    public MilatroCall(MilatroClient client, String from, String to) {
        context = client.getContext();
        this.client = client;
        this.from = from;
        this.to = to;
        incoming = true;
    }

    /**
     * Registers this call under callId in the client's map, which hangup() and release(true) later
     * remove. The incoming flag keeps its default of false.
     */
    public MilatroCall(MilatroClient client, String callId, String from, String to) {
        this.callId = callId;
        context = client.getContext();
        this.client = client;
        this.from = from;
        this.to = to;
        client.getCallsByCallId().put(callId, this);
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public Context getContext() {
        return context;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getToAlias() {
        return toAlias;
    }

    public String getFromAlias() {
        return fromAlias;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public String getCustomDataFromYourServer() {
        return customDataFromYourServer;
    }

    public boolean isAppToPhoneCall() {
        return appToPhoneCall;
    }

    public boolean isPhoneToAppCall() {
        return phoneToAppCall;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Stores the flag and passes the same value straight to setAudioEnabled. For example,
     * mute(true) calls setAudioEnabled(true). onAddStream later applies it again.
     */
    public void mute(boolean b) {
        mute = b;
        if (webRtcSession != null) {
            webRtcSession.setAudioEnabled(b);
        }
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Changes only the field. No listener is notified.
     */
    public void setState(SignalingState signalingState) {
        this.signalingState = signalingState;
    }

    public void setCustomDataFromYourServer(String customDataFromYourServer) {
        this.customDataFromYourServer = customDataFromYourServer;
    }

    public void setAppToPhoneCall(boolean appToPhoneCall) {
        this.appToPhoneCall = appToPhoneCall;
    }

    public boolean isPeerToPeerCall() {
        return peerToPeerCall;
    }

    public void setPeerToPeerCall(boolean peerToPeerCall) {
        this.peerToPeerCall = peerToPeerCall;
    }

    public void setPhoneToAppCall(boolean phoneToAppCall) {
        this.phoneToAppCall = phoneToAppCall;
    }

    public void setRemoteStream(MediaStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public void setLocalStream(MediaStream localStream) {
        this.localStream = localStream;
    }

    public int getMediaFlags() {
        return mediaFlags;
    }

    public boolean isHandledOnAnotherDevice() {
        return handledOnAnotherDevice;
    }

    public void setHandledOnAnotherDevice(boolean handledOnAnotherDevice) {
        this.handledOnAnotherDevice = handledOnAnotherDevice;
    }

    public boolean isMediaStarted() {
        return mediaStarted;
    }

    public void setMediaStarted(boolean mediaStarted) {
        this.mediaStarted = mediaStarted;
    }

    public void setQueueEnabled(boolean queueEnabled) {
        this.queueEnabled = queueEnabled;
    }

    public boolean isQueueEnabled() {
        return queueEnabled;
    }

    public void setCallSession(CallSession webRtcSession) {
        this.webRtcSession = webRtcSession;
    }

    public CallSession getCallSession() {
        return webRtcSession;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public int getRequestId() {
        return requestId;
    }

    public SignalingState getState() {
        return signalingState;
    }

    public int getVersion() {
        return version;
    }

    public MilatroClient getClient() {
        return client;
    }

    public MilatroCallListener getCallListener() {
        return callListener;
    }

    /**
     * The assignment runs on the client executor. A task queued before it, such as makeCall or
     * answer, may therefore still see the previous listener.
     */
    public void setCallListener(final MilatroCallListener listener) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callListener = listener;
            }
        });
    }

    public void setCallSuffix(String callSuffix) {
        this.callSuffix = callSuffix;
    }

    public String getCallSuffix() {
        return callSuffix;
    }

    public boolean isLocalHold() {
        return localHold;
    }

    public void setLocalHold(boolean localHold) {
        this.localHold = localHold;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public boolean isRestartingIce() {
        return restartingIce;
    }

    public void setRestartingIce(boolean restartingIce) {
        this.restartingIce = restartingIce;
    }

    public void setEglContext(EglBase.Context context) {
        eglContext = context;
    }

    public void setToAlias(String toAlias) {
        this.toAlias = toAlias;
    }

    public void setFromAlias(String fromAlias) {
        this.fromAlias = fromAlias;
    }

    /**
     * Runs on the client executor. The timers are cancelled first so that no stats or stall
     * callback fires during teardown. Whether the server is told depends on the status. For
     * example, an outgoing call still at status 0 sends callState 486 with a new request id.
     * Afterwards callStatus is 487, so a second hangup sends nothing.
     */
    public void hangup() {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (statsTask != null) {
                    statsTask.cancel();
                    statsTask = null;
                }

                if (statsTimer != null) {
                    statsTimer.cancel();
                    statsTimer = null;
                }

                if (stallTask != null) {
                    stallTask.cancel();
                    stallTask = null;
                }

                if (stallTimer != null) {
                    stallTimer.cancel();
                    stallTimer = null;
                }

                // Thrown inside the queued task, not to the code that called hangup(). The timers
                // have already been cancelled at this point.
                if (client == null) {
                    throw new MilatroException("MilatroClient has not been initialized.");
                }

                // With no callId, the call was never registered, so only local teardown runs.
                if (callId != null) {
                    if (callSuffix != null) {
                        String key = callId + callSuffix;
                        client.getSdpMessages().remove(key);
                        client.getPendingMessages().remove(key);
                    }

                    client.getPendingRequests().remove(callId);

                    // A call answered elsewhere is closed locally without any message.
                    if (!handledOnAnotherDevice) {
                        // Statuses 486, 603 and 487 mean the call has already been closed, so no
                        // further message is sent.
                        if ((callStatus != 486 && callStatus != 603 && callStatus != 487)) {
                            if (incoming || callStatus == 1000 || callStatus == 200) {
                                ChatRequests.stopCall(client, callId);
                            } else {
                                // The counter is shared with every other request, so it is only
                                // incremented while holding the lock.
                                synchronized (ListenerRegistry.lock) {
                                    requestId = ++ListenerRegistry.requestCounter;
                                }
                                ChatRequests.callState(client, requestId, callId, 486);
                            }
                        }
                    }

                    // Removed after the message is sent, so a reply can still find the call until
                    // this point.
                    client.getCallsByCallId().remove(callId);
                }

                // Status 487 is what stops a repeated hangup from sending a second message.
                callStatus = 487;
                signalingState = SignalingState.ENDED;

                // The session is released before the renderers that draw its tracks.
                if (webRtcSession != null) {
                    webRtcSession.release(true);
                    webRtcSession = null;
                }

                if (localSurfaceView != null) {
                    localSurfaceView.release();
                    localSurfaceView = null;
                }

                if (localTextureView != null) {
                    localTextureView.release();
                    localTextureView = null;
                }

                if (remoteSurfaceView != null) {
                    remoteSurfaceView.release();
                    remoteSurfaceView = null;
                }

                if (remoteTextureView != null) {
                    remoteTextureView.release();
                    remoteTextureView = null;
                }

                // Called last, so all samples collected during the call are stored and sent.
                uploadStats();
            }
        });
    }

    /**
     * Unlike hangup(), this runs synchronously on the caller's thread. It sends nothing to the
     * server and leaves callStatus and signalingState unchanged. Passing true also removes the
     * call from getCallsByCallId(). Passing false keeps it registered.
     */
    public void release(boolean b) {
        if (stallTask != null) {
            stallTask.cancel();
            stallTask = null;
        }

        if (stallTimer != null) {
            stallTimer.cancel();
            stallTimer = null;
        }

        // Unlike hangup(), this check comes after the stall timer is cancelled but before the
        // stats timer is cancelled.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (statsTask != null) {
            statsTask.cancel();
            statsTask = null;
        }

        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }

        if (callId != null) {
            // Unlike hangup(), an empty suffix also skips the removal of buffered SDP and
            // candidates.
            if (callSuffix != null && callSuffix.length() > 0) {
                String key = callId + callSuffix;
                client.getSdpMessages().remove(key);
                client.getPendingMessages().remove(key);
            }

            client.getPendingRequests().remove(callId);

            // When b is false, the call can still be found by callId, while its session and views
            // are gone.
            if (b) {
                client.getCallsByCallId().remove(callId);
            }
        }

        if (webRtcSession != null) {
            webRtcSession.release(true);
            webRtcSession = null;
        }

        if (localSurfaceView != null) {
            localSurfaceView.release();
            localSurfaceView = null;
        }

        if (localTextureView != null) {
            localTextureView.release();
            localTextureView = null;
        }

        if (remoteSurfaceView != null) {
            remoteSurfaceView.release();
            remoteSurfaceView = null;
        }

        if (remoteTextureView != null) {
            remoteTextureView.release();
            remoteTextureView = null;
        }

        uploadStats();
    }

    /**
     * The client check throws on the caller's thread. Everything else runs on the executor. If the
     * client is not ready, only onError(-1) is raised and no request id is allocated.
     */
    public void makeCall() {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the executor, so the result reflects the connection state when the
                // task actually runs.
                if (!client.isReady()) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -1, "MilatroClient has not been connected yet.");
                    }
                    return;
                }

                synchronized (ListenerRegistry.lock) {
                    requestId = ++ListenerRegistry.requestCounter;
                }

                // Registered by request id because an outgoing call has no callId yet.
                client.getCallsById().put(MilatroCall.this.requestId, MilatroCall.this);

                Packet packet = new Packet(MessageType.CALL_START);
                packet.putField("requestId", getRequestId());
                packet.putField("toNumber", getTo());
                packet.putField("fromNumber", getFrom());
                packet.putField("video", isVideoCall());
                if (getCustom() != null) {
                    packet.putField("custom", getCustom());
                }

                // With no sender, the packet is dropped without any callback. An interrupted put
                // drops it the same way.
                PacketSenderThread sender = client.getSender();
                if (sender != null) {
                    try {
                        sender.sendQueue.put(packet);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
    }

    /**
     * Runs on the executor. The request is refused in three cases, each reported to the listener:
     * the client is not ready, the call was handled on another device, or the call has already
     * ended. Otherwise the call becomes status 200 and ANSWERED, the server is told, and the
     * listener hears "Starting" before any media is applied.
     */
    public void answer() {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!client.isReady()) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -1, "MilatroClient has not been connected yet.");
                    }
                    return;
                }

                if (handledOnAnotherDevice) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -2, "This call is answered from another device.");
                    }
                    return;
                }

                // An ended call reports ENDED again instead of an error, and no request is sent.
                if (signalingState == SignalingState.ENDED) {
                    if (callListener != null) {
                        callListener.onSignalingStateChange(MilatroCall.this, SignalingState.ENDED, "Ended", -1, "");
                    }
                    return;
                }

                // The local requestId shadows the field inside this block. The field is then
                // updated with the same value.
                synchronized (ListenerRegistry.lock) {
                    int requestId = ++ListenerRegistry.requestCounter;
                    MilatroCall.this.requestId = requestId;
                }

                // Set before the buffered SDP is applied, so the ICE CONNECTED handler can promote
                // 200 to 1000.
                callStatus = 200;
                signalingState = SignalingState.ANSWERED;
                ChatRequests.callState(client, requestId, callId, 200);

                if (callListener != null) {
                    callListener.onSignalingStateChange(MilatroCall.this, SignalingState.ANSWERED, "Starting", -1, "");
                }

                // Apply the remote SDP and any ICE candidates that arrived before answering
                String key = callId + callSuffix;
                // String concatenation turns a null callSuffix into the text "null", so this key
                // matches only what was stored under the same suffix. The remote description is
                // applied before the queued candidates are added. Uses webRtcSession as created by
                // ringing().
                CallSignalData csd = client.getSdpMessages().get(key);
                if (csd != null) {
                    try {
                        JSONObject jdata = new JSONObject(csd.data);
                        webRtcSession.applyRemoteSdp(MilatroCall.this, jdata);
                        // Removed only after a successful apply. Text that cannot be parsed leaves
                        // the entry in the map until hangup or release.
                        client.getSdpMessages().remove(key);
                    } catch (JSONException e) {
                    }
                }

                // The queue is drained but not removed from the map. hangup() and release() remove
                // it.
                if (queueEnabled) {
                    LinkedBlockingQueue<CallSignalData> queue = client.getPendingMessages().get(key);
                    if (queue != null) {
                        while (!queue.isEmpty()) {
                            CallSignalData data = queue.poll();
                            try {
                                JSONObject jdata = new JSONObject(data.data);
                                webRtcSession.addRemoteCandidate(jdata);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }

                // The stall check runs only while media has not started. The stats sampler below
                // always starts.
                if (!mediaStarted) {
                    startStallCheck();
                }

                // Calling answer() twice would create a second stats timer and replace the sample
                // array.
                startStatsTimer();
            }
        });
    }

    /**
     * Runs on the caller's thread. A call not yet at status 200 or 1000 gets error -2, and no
     * request id is consumed.
     */
    public void transferToPhone(final String fromNumber, final String toNumber, final StatusListener statusListener) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        // Status 1000 is accepted because a connected ICE session promotes 200 to 1000.
        if (callStatus != 200 && callStatus != 1000) {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ListenerRegistry.requestCounter + 1;
            ListenerRegistry.requestCounter = requestId;
        }

        // Registered before the packet is queued, so a quick response can find the listener.
        ListenerRegistry.statusListeners.put(requestId, statusListener);

        Packet packet = new Packet(MessageType.TRANSFER_CALL);
        packet.putField("requestId", requestId);
        packet.putField("callId", callId);
        JSONObject fromJson = new JSONObject();
        try {
            fromJson.put("number", fromNumber);
            // Both parties are sent as external numbers, with the number also used as the alias.
            fromJson.put("type", "external");
            fromJson.put("alias", fromNumber);
        } catch (JSONException e) {
        }
        packet.putField("from", fromJson);
        JSONObject toJson = new JSONObject();
        try {
            toJson.put("number", toNumber);
            toJson.put("type", "external");
            toJson.put("alias", toNumber);
        } catch (JSONException e) {
        }
        packet.putField("to", toJson);

        PacketSenderThread sender = client.getSender();
        if (sender != null) {
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same flow as transferToPhone, except that only a "to" party is sent and it is typed as
     * internal.
     */
    public void transferToUserId(final String toNumber, final StatusListener statusListener) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (callStatus != 200 && callStatus != 1000) {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ListenerRegistry.requestCounter + 1;
            ListenerRegistry.requestCounter = requestId;
        }

        ListenerRegistry.statusListeners.put(requestId, statusListener);

        Packet packet = new Packet(MessageType.TRANSFER_CALL);
        packet.putField("requestId", requestId);
        packet.putField("callId", callId);
        JSONObject toJson = new JSONObject();
        try {
            toJson.put("number", toNumber);
            // The only difference from transferToPhone's "to" object is this type value.
            toJson.put("type", "internal");
            toJson.put("alias", toNumber);
        } catch (JSONException e) {
        }
        packet.putField("to", toJson);

        PacketSenderThread sender = client.getSender();
        if (sender != null) {
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Works through the capturer shared on CallSession, not through this call's session. If no
     * session exists or the capturer is not a camera capturer, the callback is never invoked.
     */
    public void switchCamera(final StatusListener callback) {
        if (webRtcSession != null && CallSession.sharedCapturer != null) {
            if (CallSession.sharedCapturer instanceof CameraVideoCapturer) {
                CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) CallSession.sharedCapturer;
                cameraVideoCapturer.switchCamera(new SwitchCameraCallback(callback));
            }
        }
    }

    /**
     * The numeric id is passed to the capturer as its device-name string.
     */
    public void switchCamera(final StatusListener callback, int cameraId) {
        if (webRtcSession != null && CallSession.sharedCapturer != null) {
            if (CallSession.sharedCapturer instanceof CameraVideoCapturer) {
                CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) CallSession.sharedCapturer;
                cameraVideoCapturer.switchCamera(new CameraSwitchCallback(callback), String.valueOf(cameraId));
            }
        }
    }

    /**
     * Does nothing unless the local stream has a video track. The view is released and initialised
     * again, so calling this twice reuses the same renderer. Only the first track is drawn,
     * mirrored as a self-view.
     */
    public void renderLocalView(boolean zOrderMediaOverlay) {
        if (localStream != null && localStream.videoTracks != null && localStream.videoTracks.size() > 0) {
            SurfaceViewRenderer localView = getLocalView();
            localView.release();
            // Requires eglContext to have been set through setEglContext.
            localView.init(eglContext, null);
            localView.setMirror(true);
            localView.setZOrderMediaOverlay(zOrderMediaOverlay);
            VideoTrack videoTrack = localStream.videoTracks.get(0);
            videoTrack.addSink(localView);
        }
    }

    /**
     * Same as renderLocalView, but for the remote stream and not mirrored.
     */
    public void renderRemoteView(boolean zOrderMediaOverlay) {
        if (remoteStream != null && remoteStream.videoTracks != null && remoteStream.videoTracks.size() > 0) {
            SurfaceViewRenderer remoteView = getRemoteView();
            remoteView.release();
            remoteView.init(eglContext, null);
            remoteView.setMirror(false);
            remoteView.setZOrderMediaOverlay(zOrderMediaOverlay);
            VideoTrack videoTrack = remoteStream.videoTracks.get(0);
            videoTrack.addSink(remoteView);
        }
    }

    /**
     * TextureView variant. It has no z-order setting, and the renderer keeps its default scaling.
     */
    public void renderLocalView2() {
        if (localStream != null && localStream.videoTracks != null && localStream.videoTracks.size() > 0) {
            TextureViewRenderer localView2 = getLocalView2();
            localView2.release();
            localView2.init(eglContext, null);
            localView2.setMirror(true);
            VideoTrack videoTrack = localStream.videoTracks.get(0);
            videoTrack.addSink(localView2);
        }
    }

    public void renderRemoteView2() {
        if (remoteStream != null && remoteStream.videoTracks != null && remoteStream.videoTracks.size() > 0) {
            TextureViewRenderer remoteView2 = getRemoteView2();
            remoteView2.release();
            remoteView2.init(eglContext, null);
            remoteView2.setMirror(false);
            VideoTrack videoTrack = remoteStream.videoTracks.get(0);
            videoTrack.addSink(remoteView2);
        }
    }

    /**
     * The stats are gathered on CallSession.executor, not on the caller's thread. Without a
     * session the listener is never called, so the stats and stall timers simply record nothing.
     */
    public void getStats(final CallStatsListener listener) {
        if (webRtcSession != null) {
            CallSession.executor.execute(new StatsCollector(webRtcSession, listener));
        }
    }

    /**
     * Unlike the single-argument overload, this one also sets scaling and enables the hardware
     * scaler.
     */
    public void renderLocalView(boolean zOrderMediaOverlay, MilatroVideo.ScalingType scalingType) {
        if (localStream != null && localStream.videoTracks != null && localStream.videoTracks.size() > 0) {
            SurfaceViewRenderer localView = getLocalView();
            localView.release();
            localView.init(eglContext, null);
            // The switch uses the ordinal, so it depends on the declaration order of
            // MilatroVideo.ScalingType. Other ordinals keep the renderer's default scaling.
            switch (scalingType.ordinal()) {
                case 0: {
                    localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    break;
                }
                case 1: {
                    localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    break;
                }
                case 2: {
                    localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    break;
                }
            }
            localView.setMirror(true);
            localView.setZOrderMediaOverlay(zOrderMediaOverlay);
            // Enabled only in the overloads that take a scaling type.
            localView.setEnableHardwareScaler(true);
            VideoTrack videoTrack = localStream.videoTracks.get(0);
            videoTrack.addSink(localView);
        }
    }

    /**
     * Remote counterpart of the scaling overload. It is not mirrored.
     */
    public void renderRemoteView(boolean zOrderMediaOverlay, MilatroVideo.ScalingType scalingType) {
        if (remoteStream != null && remoteStream.videoTracks != null && remoteStream.videoTracks.size() > 0) {
            SurfaceViewRenderer remoteView = getRemoteView();
            remoteView.release();
            remoteView.init(eglContext, null);
            switch (scalingType.ordinal()) {
                case 0: {
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    break;
                }
                case 1: {
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    break;
                }
                case 2: {
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    break;
                }
            }
            remoteView.setMirror(false);
            remoteView.setZOrderMediaOverlay(zOrderMediaOverlay);
            remoteView.setEnableHardwareScaler(true);
            VideoTrack videoTrack = remoteStream.videoTracks.get(0);
            videoTrack.addSink(remoteView);
        }
    }

    /**
     * TextureView counterpart of the scaling overload, without z-order.
     */
    public void renderLocalView2(MilatroVideo.ScalingType scalingType) {
        if (localStream != null && localStream.videoTracks != null && localStream.videoTracks.size() > 0) {
            TextureViewRenderer localView2 = getLocalView2();
            localView2.release();
            localView2.init(eglContext, null);
            switch (scalingType.ordinal()) {
                case 0: {
                    localView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    break;
                }
                case 1: {
                    localView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    break;
                }
                case 2: {
                    localView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    break;
                }
            }
            localView2.setMirror(true);
            localView2.setEnableHardwareScaler(true);
            VideoTrack videoTrack = localStream.videoTracks.get(0);
            videoTrack.addSink(localView2);
        }
    }

    /**
     * Remote TextureView counterpart, not mirrored.
     */
    public void renderRemoteView2(MilatroVideo.ScalingType scalingType) {
        if (remoteStream != null && remoteStream.videoTracks != null && remoteStream.videoTracks.size() > 0) {
            TextureViewRenderer remoteView2 = getRemoteView2();
            remoteView2.release();
            remoteView2.init(eglContext, null);
            switch (scalingType.ordinal()) {
                case 0: {
                    remoteView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    break;
                }
                case 1: {
                    remoteView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    break;
                }
                case 2: {
                    remoteView2.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    break;
                }
            }
            remoteView2.setMirror(false);
            remoteView2.setEnableHardwareScaler(true);
            VideoTrack videoTrack = remoteStream.videoTracks.get(0);
            videoTrack.addSink(remoteView2);
        }
    }

    /**
     * Runs on the caller's thread and checks no call state. The digits string is sent exactly as
     * given, and the listener is kept under the new request id.
     */
    public void sendDTMF(final String dtmf, final StatusListener statusListener) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ListenerRegistry.requestCounter + 1;
            ListenerRegistry.requestCounter = requestId;
        }

        ListenerRegistry.statusListeners.put(requestId, statusListener);

        Packet packet = new Packet(MessageType.CALL_DTMF);
        packet.putField("requestId", requestId);
        packet.putField("callId", callId);
        packet.putField("digits", dtmf);

        PacketSenderThread sender = client.getSender();
        if (sender != null) {
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Uses a fresh request id but registers no listener for it. The info object is sent exactly as
     * given.
     */
    public void sendCallInfo(JSONObject info) {
        Packet packet = new Packet(MessageType.CALL_INFO);
        synchronized (ListenerRegistry.lock) {
            packet.putField("requestId", ++ListenerRegistry.requestCounter);
        }
        packet.putField("callId", callId);
        packet.putField("info", info);

        PacketSenderThread sender = client.getSender();
        if (sender != null) {
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Runs on the caller's thread. Video calls are refused with -1, and calls not at status 200 or
     * 1000 are refused with -2.
     */
    public void hold(final StatusListener statusListener) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        // Checked before the status, so a video call always gets -1 even when it has not been
        // answered.
        if (videoCall) {
            statusListener.onError(new MilatroError(-1, "Only can hold a voice call."));
            return;
        }

        if (callStatus != 200 && callStatus != 1000) {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, statusListener);
        ChatRequests.hold(client, requestId, callId, true);
        // Set as soon as the request is sent, without waiting for any response. From then on,
        // stall samples stop counting.
        onHold = true;
    }

    /**
     * Mirror image of hold(). It applies the same checks and sends hold with false.
     */
    public void unHold(final StatusListener statusListener) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (videoCall) {
            statusListener.onError(new MilatroError(-1, "Only can unhold a voice call."));
            return;
        }

        if (callStatus != 200 && callStatus != 1000) {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, statusListener);
        ChatRequests.hold(client, requestId, callId, false);
        // Clearing the flag lets the stall check count idle samples again.
        onHold = false;
    }

    /**
     * Runs on the executor. It reports 180 to the server, then builds the WebRTC session from the
     * packet stored for this callId. If no packet is stored, no session is created, and answer()
     * later depends on one.
     */
    public void ringing(final StatusListener statusListener) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int requestId;
                synchronized (ListenerRegistry.lock) {
                    requestId = ++ListenerRegistry.requestCounter;
                    MilatroCall.this.requestId = requestId;
                }

                ListenerRegistry.statusListeners.put(requestId, statusListener);
                // Reads the field just assigned above.
                ChatRequests.callState(client, MilatroCall.this.requestId, callId, 180);

                callStatus = 180;

                // Looked up by callId and not removed here. hangup() and release() remove it.
                Packet packet = client.getPendingRequests().get(callId);
                if (packet != null) {
                    try {
                        packet.parseData();
                        boolean fromInternal = false;

                        if (packet.jsonData != null) {
                            // getBoolean throws when the key is missing. That jumps to the outer
                            // catch, and no session is created.
                            fromInternal = packet.jsonData.getBoolean("fromInternal");
                        }

                        // Kept in its own try, so a missing iceServers leaves ice null and
                        // produces an empty server list instead of aborting.
                        Object ice = null;
                        try {
                            ice = packet.jsonData.get("iceServers");
                        } catch (JSONException e) {
                        }
                        // Each server entry needs urls; a missing urls ends the block before any
                        // session is created. username and credential default to empty.
                        JSONArray iceServers = (JSONArray) ice;

                        LinkedList<IceServerInfo> iceServerInfos = new LinkedList<>();
                        for (int i = 0; iceServers != null && i < iceServers.length(); ++i) {
                            JSONObject ic = iceServers.getJSONObject(i);
                            iceServerInfos.add(new IceServerInfo(ic.getString("urls"), ic.optString("username"), ic.optString("credential")));
                        }

                        // For example, fromInternal false makes this a phone-to-app call.
                        setPhoneToAppCall(!fromInternal);

                        // peerObserver is handed to the session, so candidates, SDP and stream
                        // events come back through it.
                        webRtcSession = new CallSession(MilatroCall.this, iceServerInfos, peerObserver);
                        webRtcSession.startCall(false);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Runs on the executor and only sends status 486. It leaves callStatus, the map entries and
     * the session in place.
     */
    public void reject() {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ListenerRegistry.lock) {
                    int requestId = ++ListenerRegistry.requestCounter;
                    MilatroCall.this.requestId = requestId;
                    // Sent while still holding the counter lock.
                    ChatRequests.callState(client, requestId, callId, 486);
                }
            }
        });
    }

    /**
     * Each call creates a new sample array, discarding earlier samples. The first sample is taken
     * immediately, then every 3000 ms. The listener runs on the stats thread and appends to
     * statsSamples.
     */
    public void startStatsTimer() {
        // uploadStats() reads this array after hangup or release.
        statsSamples = new JSONArray();
        statsTimer = new Timer();
        statsTask = new TimerTask() {
            @Override
            public void run() {
                getStats(new CallStatsListener() {
                    @Override
                    public void onCallStats(MilatroCallStats stats) {
                        try {
                            JSONObject statsJson = new JSONObject();
                            statsJson.put("bytesReceived", stats.callBytesReceived);

                            JSONObject jo = new JSONObject();
                            // Each sample is keyed by its timestamp. For example, timeStamp 1234
                            // with 500 bytes is stored as {"1234":{"bytesReceived":500}}.
                            jo.put(String.valueOf(stats.timeStamp), statsJson);

                            statsSamples.put(jo);
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        };
        // Sampling continues until hangup() or release() cancels the timer.
        statsTimer.schedule(statsTask, 0, 3000);
    }

    /**
     * Samples once a second. For example, if the byte count stays at 4000 for nine straight
     * samples, stallCount reaches 9, which is above 8, so renegotiate() runs and the count
     * restarts. The timer keeps running after a renegotiation.
     */
    public void startStallCheck() {
        stallTimer = new Timer();
        stallTask = new TimerTask() {
            @Override
            public void run() {
                getStats(new CallStatsListener() {
                    @Override
                    public void onCallStats(MilatroCallStats stats) {
                        boolean noIncomingData = false;

                        long bytesReceived = stats.callBytesReceived;
                        long diff = bytesReceived - lastBytesReceived;
                        // Stored before the comparison, so each sample is compared only with the
                        // one just before it.
                        lastBytesReceived = bytesReceived;
                        if (diff <= 0) {
                            noIncomingData = true;
                        }

                        // Renegotiate once no data has arrived for more than 8 checks in a row
                        if (noIncomingData) {
                            if (client != null && client.isConnected()) {
                                if (!onHold) {
                                    ++stallCount;
                                    // At one sample per second, this means at least nine seconds
                                    // without new bytes.
                                    if (stallCount > 8) {
                                        stallCount = 0;
                                        renegotiate();
                                    }
                                } else {
                                    // A held call is expected to be idle, so the count is reset
                                    // rather than kept.
                                    stallCount = 0;
                                }
                            } else {
                                stallCount = 0;
                            }
                        } else {
                            stallCount = 0;
                        }
                    }
                });
            }
        };

        // Starts immediately, then repeats every 1000 ms.
        stallTimer.schedule(stallTask, 0, 1000);
    }


    /**
     * Builds the offer constraints only on first use. Audio reception is always requested, and
     * video reception only for video calls. It then adds an ICE restart flag and asks the peer
     * connection for a new offer. With no session, it does nothing.
     */
    public void renegotiate() {
        if (webRtcSession != null) {
            // Constraints already present on the session are reused unchanged. Only the IceRestart
            // entry is added.
            if (webRtcSession.constraints == null) {
                webRtcSession.constraints = new MediaConstraints();

                DebugLog.addMandatory("OfferToReceiveAudio", "true", webRtcSession.constraints.mandatory);

                if (webRtcSession.call.isVideoCall()) {
                    DebugLog.addMandatory("OfferToReceiveVideo", "true", webRtcSession.constraints.mandatory);
                } else {
                    DebugLog.addMandatory("OfferToReceiveVideo", "false", webRtcSession.constraints.mandatory);
                }
            }

            // Ask for a new offer with ICE restart
            DebugLog.addMandatory("IceRestart", "true", webRtcSession.constraints.mandatory);

            // Both flags are cleared before the offer is requested. As a result, answer() would no
            // longer drain queued candidates.
            webRtcSession.call.setRestartingIce(false);
            webRtcSession.call.setQueueEnabled(false);
            // The offer result is handled by LocalSdpObserver for this call.
            webRtcSession.peerConnection.createOffer(new LocalSdpObserver(true, webRtcSession.call), webRtcSession.constraints);
        }
    }

    /**
     * Delegates to the session, passing true for both renegotiation arguments.
     */
    public void resumeVideo() {
        if (webRtcSession != null) {
            webRtcSession.renegotiateMedia(true, true);
        }
    }

    /**
     * An existing video track is switched on or off without renegotiation. Without a track, only
     * enabling triggers resumeVideo(), and disabling does nothing.
     */
    public void enableVideo(boolean enable) {
        if (webRtcSession != null) {
            if (webRtcSession.videoTrack != null) {
                webRtcSession.videoTrack.setEnabled(enable);
            } else {
                // With no track there is nothing to disable, so only the enable case acts.
                if (enable) {
                    resumeVideo();
                }
            }
        }
    }

    /**
     * Created by startStatsTimer(). They are cancelled in hangup() and release().
     */
    public Timer statsTimer;
    public TimerTask statsTask;
    /**
     * Holds one JSON object per sample. It is null until answer() starts the sampler.
     */
    public JSONArray statsSamples;

    /**
     * Does nothing unless there are samples and a callId. It appends {callId: samples} to the JSON
     * array kept under "stats" in PushTokenStore, then sends the samples. Small sets go in one
     * request. For example, with 150 samples the requests hold indices 0–60, 61–120 and 121–149.
     */
    public void uploadStats() {
        if (statsSamples != null && statsSamples.length() != 0 && callId != null) {
            // The stored history grows by one entry per uploaded call. This class never trims it.
            PushTokenStore tokenStore = PushTokenStore.getInstance(context);
            String stats = tokenStore.getString("stats");
            try {
                JSONObject callInfo = new JSONObject();
                callInfo.put(callId, statsSamples);

                JSONArray array;
                if (stats != null && stats.length() > 0) {
                    // If the stored text is not a JSON array, the exception skips both storing and
                    // sending.
                    array = new JSONArray(stats);
                    array.put(callInfo);
                } else {
                    array = new JSONArray();
                    array.put(callInfo);
                }

                tokenStore.putString("stats", array.toString());

                // Send the samples in chunks of 60
                if (statsSamples.length() <= 60) {
                    ChatRequests.sendCallTraceLog(context, client.getAccessToken(), callId, client.getDeviceId(), statsSamples);
                } else {
                    JSONArray temp = new JSONArray();
                    // Each sample is appended before the boundary test, so the sample at the
                    // boundary index ends its chunk.
                    for (int i = 0; i < statsSamples.length(); ++i) {
                        temp.put(statsSamples.getJSONObject(i));
                        // The first chunk closes at index 60 and later chunks close at every
                        // further multiple of 60. The last index always flushes what remains.
                        if ((i > 0 && i % 60 == 0) || i == statsSamples.length() - 1) {
                            ChatRequests.sendCallTraceLog(context, client.getAccessToken(), callId, client.getDeviceId(), temp);
                            temp = new JSONArray();
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Passed to CallSession in ringing(). It turns session events into signaling packets and
     * listener callbacks.
     */
    public CallSession.CallSessionListener peerObserver = new CallSession.CallSessionListener() {
        // Sends each local candidate with its mid, line index and text as a "candidate" packet.
        // Before the call reaches status 1000 the packet is always queued. From 1000 on, it is
        // queued only while the client is connected.
        @Override
        public void onIceCandidate(final IceCandidateInfo iceCandidateInfo) {
            try {
                JSONObject json = new JSONObject();
                json.put("sdpMid", iceCandidateInfo.sdpMid);
                json.put("sdpMLineIndex", iceCandidateInfo.sdpMLineIndex);
                json.put("candidate", iceCandidateInfo.candidate);
                Packet packet = new Packet(MessageType.CALL_SDP_CANDIDATE);
                packet.putField("callId", callId);
                synchronized (ListenerRegistry.lock) {
                    packet.putField("requestId", ++ListenerRegistry.requestCounter);
                }
                packet.putField("type", "candidate");
                packet.putField("data", json);

                // Status 1000 is set when ICE connects. Candidates produced after that, for
                // example during an ICE restart, are dropped while offline.
                if (callStatus < 1000) {
                    PacketSenderThread sender = client.getSender();
                    try {
                        sender.sendQueue.put(packet);
                    } catch (InterruptedException e) {
                    }
                } else {
                    // Skipping the send while offline means the candidate is not kept for later.
                    if (client.isConnected()) {
                        PacketSenderThread sender = client.getSender();
                        try {
                            sender.sendQueue.put(packet);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Sends error.message as the "sdp" field of an "sdp" packet for this call. The code
        // selects the description type.
        @Override
        public void onError(final CallError error) {
            try {
                JSONObject json = new JSONObject();
                json.put("sdp", error.message);

                // Code 1 gives offer, 3 gives answer and 2 gives pranswer. Any other code sends no
                // type field.
                if (error.code == 1) {
                    json.put("type", "offer");
                } else if (error.code == 3) {
                    json.put("type", "answer");
                } else if (error.code == 2) {
                    json.put("type", "pranswer");
                }

                Packet packet = new Packet(MessageType.CALL_SDP_CANDIDATE);
                packet.putField("callId", callId);
                packet.putField("data", json);
                synchronized (ListenerRegistry.lock) {
                    packet.putField("requestId", ++ListenerRegistry.requestCounter);
                }
                packet.putField("type", "sdp");

                PacketSenderThread sender = client.getSender();
                try {
                    sender.sendQueue.put(packet);
                } catch (InterruptedException e) {
                }
            } catch (JSONException e) {
            }
        }

        // Only CONNECTED and DISCONNECTED are acted on. Other states are ignored.
        @Override
        public void onIceConnectionChange(String s, CallSession.CallSessionListener.IceConnectionState iceConnectionState) {
            if (iceConnectionState == CallSession.CallSessionListener.IceConnectionState.CONNECTED) {
                // Promotes only 200. A call at 180 or 487 keeps its status, but the listener is
                // still told that media is connected.
                if (callStatus == 200) {
                    setCallStatus(1000);
                }

                if (callListener != null) {
                    callListener.onMediaStateChange(MilatroCall.this, MediaState.CONNECTED);
                }
            }

            // Only the listener is notified. Timers and status are unchanged, and the stall check
            // handles recovery.
            if (iceConnectionState == CallSession.CallSessionListener.IceConnectionState.DISCONNECTED) {
                if (callListener != null) {
                    callListener.onMediaStateChange(MilatroCall.this, MediaState.DISCONNECTED);
                }
            }
        }

        // Stores the stream for the render methods and tells the listener, which can then call
        // renderRemoteView.
        @Override
        public void onAddStream(MediaStream stream) {
            remoteStream = stream;
            if (callListener != null) {
                callListener.onRemoteStream(MilatroCall.this);
            }

            // Re-applies the stored mute value once the session has remote media.
            webRtcSession.setAudioEnabled(mute);
        }
    };
}
