package org.webrtc;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. */
public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
