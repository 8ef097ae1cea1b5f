package org.webrtc;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. Where a video track's frames go (renderers); no frames are produced here. */
public interface VideoSink {
}
