package com.milatro.listener;

import com.milatro.exception.MilatroError;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;
import com.milatro.video.RemoteParticipant;

import org.json.JSONObject;

/**
 * Events of one video room.
 */
public interface MilatroRoomListener {
    void onConnected(MilatroRoom room);

    void onParticipantConnected(MilatroRoom room, RemoteParticipant participant);

    void onParticipantDisconnected(MilatroRoom room, RemoteParticipant participant);

    void onVideoTrackAdded(MilatroRoom room, MilatroVideoTrack videoTrack);

    void onVideoTrackRemoved(MilatroRoom room, MilatroVideoTrack videoTrack);

    void onMessage(MilatroRoom room, JSONObject msg, RemoteParticipant participant);

    void onError(MilatroRoom room, MilatroError error);

    void onDisconnected(MilatroRoom room);
}
