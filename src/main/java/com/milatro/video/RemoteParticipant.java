package com.milatro.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user in a room, with the tracks that user has published.
 */
public class RemoteParticipant {
    public String id;
    public List<MilatroVideoTrack> videoTracks = new ArrayList<>();

    public RemoteParticipant(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addVideoTrack(MilatroVideoTrack videoTrack) {
        videoTracks.add(videoTrack);
    }

    public void removeVideoTrack(MilatroVideoTrack videoTrack) {
        videoTracks.remove(videoTrack);
    }
}
