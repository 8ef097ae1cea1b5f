package org.webrtc;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. Named by PeerConnection.Observer only. */
public class RtpReceiver {
}
