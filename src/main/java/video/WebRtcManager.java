/*
 * Holds process-wide WebRTC setup and binds video tracks to on-screen renderers. The first
 * getInstance call initializes the WebRTC library with the application context, takes a shared EGL
 * base from VideoContextProvider, and builds a peer connection factory whose video encoder and
 * decoder use that EGL context. Later calls return the same instance. Both attach methods reset a
 * renderer, initialize it on the shared EGL context, apply the requested scaling and add it as a
 * sink of the track.
 */
package video;

import android.content.Context;

import com.milatro.video.MilatroVideo;
import com.milatro.video.TextureViewRenderer;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import video.provider.VideoContextProvider;

public class WebRtcManager {
    public static WebRtcManager instance;
    /**
     * These static fields stay null until the first getInstance call, so getInstance must have run
     * before either attach method, which passes eglBaseContext to the renderer's init.
     */
    public static PeerConnectionFactory peerConnectionFactory;
    public static EglBase eglBase;
    public static EglBase.Context eglBaseContext;

    /**
     * Synchronized so that two first callers cannot both see a null instance and initialize the
     * library twice.
     */
    public static synchronized WebRtcManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebRtcManager();
            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context.getApplicationContext()).createInitializationOptions();
            PeerConnectionFactory.initialize(initializationOptions);

            eglBase = VideoContextProvider.getInstance();

            eglBaseContext = eglBase.getEglBaseContext();
            // The encoder factory is built with both optional boolean flags off and shares the EGL
            // context with the decoder factory.
            DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, false, false);
            DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
            peerConnectionFactory = PeerConnectionFactory.builder().setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();
        }

        return instance;
    }

    public void attachRenderer(VideoTrack videoTrack, TextureViewRenderer textureViewRenderer, MilatroVideo.ScalingType scalingType) {
        // Releasing first lets the same renderer be attached again, to the same or another track,
        // and initialized afresh.
        textureViewRenderer.release();
        textureViewRenderer.setEnableHardwareScaler(true);
        textureViewRenderer.init(eglBaseContext, null);

        // Scaling types in declaration order: fit, fill, balanced
        switch (scalingType.ordinal()) {
            case 0:
                textureViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
            case 1:
                textureViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                break;
            case 2:
                textureViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                break;
        }

        // Any ordinal above 2 matches no case, so the renderer keeps whatever scaling it had
        // before it becomes a sink.
        videoTrack.addSink(textureViewRenderer);
    }

    public void attachSurfaceRenderer(VideoTrack videoTrack, SurfaceViewRenderer surfaceViewRenderer, boolean isLocalTrack, MilatroVideo.ScalingType scalingType) {
        surfaceViewRenderer.release();
        surfaceViewRenderer.setEnableHardwareScaler(true);
        surfaceViewRenderer.init(eglBaseContext, null);

        // Scaling types in declaration order: fit, fill, balanced
        switch (scalingType.ordinal()) {
            case 0:
                surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
            case 1:
                surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                break;
            case 2:
                surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                break;
        }

        // Local tracks go into the media-overlay layer, so their surface is drawn above other
        // video surfaces; for example, a self-preview sits over a remote feed.
        surfaceViewRenderer.setZOrderMediaOverlay(isLocalTrack);
        videoTrack.addSink(surfaceViewRenderer);
    }
}
