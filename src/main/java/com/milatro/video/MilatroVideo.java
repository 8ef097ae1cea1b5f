/*
 * Static entry points for video rooms. connect builds a room and queues its join request.
 * createLocalVideoTrack builds a local track from options. joinCallRoom combines the two for a
 * call: it creates the local track, tells the call listener, then connects with a
 * CallRoomListener. release frees a room's tracks and then the WebRTC factory and EGL state held
 * in WebRtcManager's static fields.
 */
package com.milatro.video;

import android.content.Context;

import app.util.IceServerInfo;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.listener.MilatroRoomListener;

import app.messaging.ListenerRegistry;

import connection.PacketSenderThread;

import app.transport.MessageType;
import app.transport.Packet;

import java.util.ArrayList;
import java.util.LinkedList;

import video.WebRtcManager;

public class MilatroVideo {
    public static LinkedList<IceServerInfo> pendingTracks;

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /**
     * Returns the room at once, in CONNECTING state, with only the join request queued. The room
     * goes into MilatroClient.roomsById under requestId before sending, so the join reply can
     * find it.
     */
    public static MilatroRoom connect(final MilatroClient client, String roomToken, final MilatroRoomListener listener) {
        final MilatroRoom room = new MilatroRoom(client);
        room.setListener(listener);
        room.setState(MilatroRoom.State.CONNECTING);
        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        MilatroClient.roomsById.put(requestId, room);
        Packet packet = new Packet(MessageType.VIDEO_ENDPOINT_JOIN_ROOM);
        packet.putField("requestId", requestId);
        packet.putField("roomToken", roomToken);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            boolean interrupted = false;
            // put is retried until it succeeds, so an interrupt never drops the join request; the
            // interrupt flag is restored afterwards so the caller still sees it.
            while (true) {
                try {
                    sender.sendQueue.put(packet);
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return room;
    }

    public static MilatroVideoTrack createLocalVideoTrack(Context context, MilatroVideoTrack.Options options) {
        MilatroVideoTrack videoTrack = new MilatroVideoTrack();
        videoTrack.setLocal(true);
        // With null options the flags keep the track's defaults, but the null options are still
        // passed to create.
        if (options != null) {
            videoTrack.setAudio(options.audioEnabled());
            videoTrack.setVideo(options.videoEnabled());
            videoTrack.setScreen(options.screenEnabled());
        }
        videoTrack.create(context, options);
        return videoTrack;
    }

    public static void release(MilatroRoom room) {
        if (room == null) return;
        // The values are copied before the loop, so releasing tracks does not iterate the live
        // map.
        ArrayList<MilatroVideoTrack> tracks = new ArrayList<>(room.getVideoTrackMap().values());
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).release();
        }
        room.getVideoTrackMap().clear();
        // The factory is disposed before the EGL base is released, and every static field is then
        // nulled. These fields are static, so this tears down the state of every room that uses
        // WebRtcManager, not just this one.
        synchronized (WebRtcManager.getInstance(room.getClient().getContext())) {
            if (WebRtcManager.peerConnectionFactory != null) {
                WebRtcManager.peerConnectionFactory.dispose();
                WebRtcManager.peerConnectionFactory = null;
            }
            if (WebRtcManager.eglBase != null) {
                WebRtcManager.eglBase.release();
                WebRtcManager.eglBase = null;
            }
            WebRtcManager.eglBaseContext = null;
            WebRtcManager.instance = null;
        }
    }

    public static void joinCallRoom(final MilatroClient client, final MilatroCall2 call) {
        MilatroVideoTrack.Options options = new MilatroVideoTrack.Options();
        options.audio(true);
        // Audio is always on; video follows whether the call is a video call.
        options.video(call.isVideoCall());
        options.screen(false);
        MilatroVideoTrack videoTrack = MilatroVideo.createLocalVideoTrack(client.getContext(), options);
        // The local track is set and onLocalStream fires before connecting, so the listener can
        // show local media before the room joins.
        call.setLocalVideoTrack(videoTrack);

        final MilatroCall2.MilatroCallListener listener = call.getCallListener();
        if (listener != null) {
            listener.onLocalStream(call);
        }
        MilatroRoom room = connect(client, call.getRoomToken(), new CallRoomListener(client, videoTrack, listener, call));
        // The room is stored only after connect has queued the join, which is why CallRoomListener
        // passes the room to its tasks itself.
        call.setRoom(room);
    }

}
