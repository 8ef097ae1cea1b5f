package com.milatro.video;

import com.milatro.call.MilatroCall2;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

/**
 * Runs on the client executor when a track is added to a call's room. The callee subscribes at
 * once; the caller only once answered (before that, CallStateTask subscribes on the 200). The
 * track's callbacks, and a refused subscription, reach the call listener as in CallStateTask.
 */
public final class VideoTrackAddedTask implements Runnable {
    public final CallRoomListener roomListener;
    public final MilatroVideoTrack track;
    public final MilatroRoom room;

    public VideoTrackAddedTask(CallRoomListener roomListener, MilatroVideoTrack track, MilatroRoom room) {
        this.roomListener = roomListener;
        this.track = track;
        this.room = room;
    }

    @Override
    public void run() {
        final MilatroCall2 call = roomListener.call;
        final MilatroCall2.MilatroCallListener listener = roomListener.listener;
        if (track.isPlayer() || (call.isCaller() && call.callStatus != 200)) {
            return;
        }
        track.setListener(new MilatroVideoTrack.Listener() {
            @Override
            public void onMediaAvailable() {
                roomListener.client.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        call.setRemoteVideoTrack(track);
                        if (listener != null) {
                            listener.onRemoteStream(call);
                        }
                    }
                });
            }

            @Override
            public void onMediaStateChange(final MilatroVideoTrack.MediaState state) {
                roomListener.client.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMediaStateChange(call, state == MilatroVideoTrack.MediaState.CONNECTED ?
                                    MilatroCall2.MediaState.CONNECTED : MilatroCall2.MediaState.DISCONNECTED);
                        }
                    }
                });
            }
        });
        MilatroVideoTrack.Options options = new MilatroVideoTrack.Options();
        options.audio(track.audioEnabled());
        options.video(track.videoEnabled());
        room.subscribe(track, options, new StatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(MilatroError error) {
                if (listener != null) {
                    listener.onError(call, error.getCode(), error.getMessage());
                }
            }
        });
    }
}
