package org.webrtc;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. Holds the constraints it was made with (no microphone is opened). */
public class AudioSource extends MediaSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
