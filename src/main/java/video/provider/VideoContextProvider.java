package video.provider;

import org.webrtc.EglBase;

/**
 * The EglBase shared by 1:1 calls (CallSession) and video rooms (WebRtcManager), created on first
 * use.
 */
public class VideoContextProvider {
    public static EglBase eglBase;

    public static synchronized EglBase getInstance() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }
}
