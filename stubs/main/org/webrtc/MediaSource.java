package org.webrtc;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. */
public class MediaSource {
    boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
