package com.milatro.video;

import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

/**
 * Runs on the client executor once a call's room is joined: publishes the call's local track
 * there. A failed publish is reported to the call listener.
 */
public final class RoomConnectedTask implements Runnable {
    public final CallRoomListener roomListener;
    public final MilatroRoom room;

    public RoomConnectedTask(CallRoomListener roomListener, MilatroRoom room) {
        this.roomListener = roomListener;
        this.room = room;
    }

    @Override
    public void run() {
        room.publish(roomListener.track, new StatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(MilatroError error) {
                if (roomListener.listener != null) {
                    roomListener.listener.onError(roomListener.call, error.getCode(), error.getMessage());
                }
            }
        });
    }
}
