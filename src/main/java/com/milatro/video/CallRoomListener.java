/*
 * Connects a call's video room back to that call. Room connection and each added video track are
 * handed as tasks to the client's executor, so that work runs there and not on the thread that
 * raised the event. The other room events are ignored. The fields hold the client, the call's
 * local track, the call listener and the call, which the tasks read.
 */
package com.milatro.video;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroRoomListener;

import org.json.JSONObject;

public final class CallRoomListener implements MilatroRoomListener {
  /**
   * May be null, because joinCallRoom passes the call's listener whether or not one is set.
   */
  public final MilatroCall2.MilatroCallListener  listener;
  public final MilatroCall2                       call;
  public final MilatroClient                      client;
  /**
   * The local track that joinCallRoom created for the call before it connected.
   */
  public final MilatroVideoTrack                  track;

  public CallRoomListener(MilatroClient client, MilatroVideoTrack track, MilatroCall2.MilatroCallListener listener, MilatroCall2 
                   call)
  {
    this.client = client;
    this.track = track;
    this.listener = listener;
    this.call = call;
  }

  @Override
  public void onConnected(MilatroRoom room) {
    // The room is passed to the task directly, because joinCallRoom stores it on the call only
    // after connect returns.
    this.client.getExecutor().execute(new RoomConnectedTask(this, room));
  }

  @Override
  public void onParticipantConnected(MilatroRoom room, RemoteParticipant participant) {
  }

  @Override
  public void onParticipantDisconnected(MilatroRoom room, RemoteParticipant participant) {
  }

  @Override
  public void onVideoTrackAdded(MilatroRoom room, MilatroVideoTrack videoTrack) {
    // Each added track gets its own task, so several additions queue up as separate executor jobs.
    this.client.getExecutor().execute(new VideoTrackAddedTask(this, videoTrack, room));
  }

  @Override
  public void onVideoTrackRemoved(MilatroRoom room, MilatroVideoTrack videoTrack) {
  }

  @Override
  public void onMessage(MilatroRoom room, JSONObject msg, RemoteParticipant participant) {
  }

  @Override
  public void onError(MilatroRoom room, MilatroError error) {
  }

  @Override
  public void onDisconnected(MilatroRoom room) {
  }
}
