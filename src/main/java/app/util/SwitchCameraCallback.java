/*
 * Passes camera switch results to a StatusListener, the same way CameraSwitchCallback does.
 * Success calls onSuccess, and an error string becomes an error with code -1; a null listener
 * ignores both.
 */
package app.util;

import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.webrtc.CameraVideoCapturer;

public class SwitchCameraCallback implements CameraVideoCapturer.CameraSwitchHandler {
    public final StatusListener listener;

    public SwitchCameraCallback(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        if (this.listener != null) {
            this.listener.onSuccess();
        }

    }

    @Override
    public void onCameraSwitchError(String error) {
        if (this.listener != null) {
            this.listener.onError(new MilatroError(-1, error));
        }

    }
}
