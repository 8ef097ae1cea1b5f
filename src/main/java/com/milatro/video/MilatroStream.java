/*
 * A stream holds its Android context, an id, user and custom ids, an owning room and a renderer
 * view that is built on first use. Each constructor takes its id from the shared request counter
 * under ListenerRegistry.lock. That keeps stream ids apart from one another and also advances the
 * numbers used for room requests.
 */
package com.milatro.video;

import android.content.Context;

import app.messaging.ListenerRegistry;

import org.json.JSONObject;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class MilatroStream {
    public enum StreamState {
        UNKNOWN, OPENING, ACTIVE, CLOSING, DESTROYED, LOCAL, BLOCKED
    }

    public Context context;
    public String id;
    public String userId;
    public String customId;
    public MilatroRoom room;
    public SurfaceViewRenderer view;

    public MilatroStream(Context context, MilatroStreamConfig config) {
        JSONObject customData = new JSONObject();
        StreamState state = StreamState.UNKNOWN;
        synchronized (ListenerRegistry.lock) {
            // If the counter stood at 41, the id becomes "LOCAL_STREAM_ID42".
            this.id = "LOCAL_STREAM_ID" + String.valueOf(++ListenerRegistry.requestCounter);
        }

        this.context = context;
        boolean audio = config.audio;
    }

    public MilatroStream(Context context) {
        JSONObject customData = new JSONObject();
        StreamState state = StreamState.UNKNOWN;
        synchronized (ListenerRegistry.lock) {
            this.id = "LOCAL_STREAM_ID" + String.valueOf(++ListenerRegistry.requestCounter);
        }
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public MilatroRoom getRoom() {
        return room;
    }

    public SurfaceViewRenderer getView() {
        // The view is created once and reused, so every caller gets the same renderer.
        if (view == null) {
            view = new SurfaceViewRenderer(context);
            // Aspect-fit keeps the whole frame visible, letterboxing where needed.
            view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
        return view;
    }

    public void setStreamListener(MilatroStreamListener streamListener) {
    }

    public void switchCamera() {

    }

    public void mute(boolean mute) {

    }

    public void enableVideo(boolean video) {

    }

    public void renderView(boolean render) {

    }

    public void getStats(MilatroStreamStatsListener statsListener) {

    }

    public interface MilatroStreamListener {
        void onStreamMediaAvailable(MilatroStream stream);
    }

    public interface MilatroStreamStatsListener {
        void onCallStats(MilatroStreamStats stats);
    }

    /**
     * Plain holder for the values handed to MilatroStreamStatsListener.onCallStats.
     */
    public static class MilatroStreamStats {
        public int bytesReceived;
        public int packetsLost;
        public int packetsReceived;
        public double timeStamp;
    }


}
