package com.milatro.call;

import com.milatro.MilatroClient;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideo;
import com.milatro.video.MilatroVideoTrack;

import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;

/**
 * A call carried over a video room: the server gives the call a room and a room token, both
 * sides join that room and exchange their tracks there. Twin of MilatroCall for 1:1 calls.
 * callStatus holds the same SIP-style codes: 180/183 ringing, 200 answered, 486/603/487 refused or ended.
 */
public class MilatroCall2 {
    public enum SignalingState {
        CALLING, RINGING, ANSWERED, BUSY, ENDED
    }

    public enum MediaState {
        CONNECTED, DISCONNECTED
    }

    public interface MilatroCallListener {
        void onSignalingStateChange(MilatroCall2 call, SignalingState signalingState, String reason, int sipCode, String sipReason);

        void onError(MilatroCall2 call, int code, String description);

        void onHandledOnAnotherDevice(MilatroCall2 call, SignalingState signalingState, String description);

        void onMediaStateChange(MilatroCall2 call, MediaState mediaState);

        void onLocalStream(MilatroCall2 call);

        void onRemoteStream(MilatroCall2 call);
    }

    public MilatroClient client;
    public String callId;
    public String from;
    public String to;
    public String fromAlias;
    public String toAlias;
    public String roomId;
    public String roomToken;
    public String customData;
    public boolean videoCall;
    public int callStatus;
    public SignalingState signalingState;
    public boolean handledOnAnotherDevice;
    public MilatroCallListener callListener;
    public MilatroRoom room;
    public MilatroVideoTrack localVideoTrack;
    public MilatroVideoTrack remoteVideoTrack;

    /**
     * The call is registered under callId at construction, so the server's later events for that
     * callId find it.
     */
    public MilatroCall2(MilatroClient client, String callId, String from, String to) {
        this.client = client;
        this.callId = callId;
        this.from = from;
        this.to = to;
        client.getCall2sByCallId().put(callId, this);
    }

    public MilatroCallListener getCallListener() {
        return callListener;
    }

    public void setCallListener(MilatroCallListener callListener) {
        this.callListener = callListener;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setState(SignalingState signalingState) {
        this.signalingState = signalingState;
    }

    public void setHandledOnAnotherDevice(boolean handledOnAnotherDevice) {
        this.handledOnAnotherDevice = handledOnAnotherDevice;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void setFromAlias(String fromAlias) {
        this.fromAlias = fromAlias;
    }

    public void setToAlias(String toAlias) {
        this.toAlias = toAlias;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public MilatroRoom getRoom() {
        return room;
    }

    public void setRoom(MilatroRoom room) {
        this.room = room;
    }

    public void setLocalVideoTrack(MilatroVideoTrack localVideoTrack) {
        this.localVideoTrack = localVideoTrack;
    }

    public void setRemoteVideoTrack(MilatroVideoTrack remoteVideoTrack) {
        this.remoteVideoTrack = remoteVideoTrack;
    }

    /** The caller is the side whose user placed the call. */
    public boolean isCaller() {
        return from != null && from.equals(client.getUserId());
    }

    /**
     * Local cleanup without any server message: the call leaves the client's map and its room's
     * tracks are released.
     */
    public void release() {
        if (callId != null) {
            client.getCall2sByCallId().remove(callId);
        }
        if (room != null) {
            MilatroVideo.release(room);
            room = null;
        }
    }

    /**
     * As MilatroCall.hangup: nothing is sent when another device handled the call or when it was
     * already refused or ended (486, 603, 487); an answered call is ended with 487, an unanswered
     * one refused with 486. Then the room is left and the call released.
     */
    public void hangup() {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!handledOnAnotherDevice && callStatus != 486 && callStatus != 603 && callStatus != 487) {
                    int requestId;
                    synchronized (ListenerRegistry.lock) {
                        requestId = ++ListenerRegistry.requestCounter;
                    }
                    ChatRequests.videoRoomCallState(client, requestId, callId, callStatus == 200 ? 487 : 486);
                }
                callStatus = 487;
                signalingState = SignalingState.ENDED;
                if (room != null) {
                    room.leave(false, null);
                }
                release();
            }
        });
    }
}
