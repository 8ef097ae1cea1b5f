/*
 * Client-side model of one video room: its id, state, recorded flag, participants and video
 * tracks, with the maps safe for concurrent access. Leave, publish, subscribe, unpublish,
 * unsubscribe and message requests all follow the same path. Each draws a new id from the shared
 * counter under ListenerRegistry.lock and stores its callback in ListenerRegistry.statusListeners
 * under that id. It then puts a packet carrying the id and roomId on the client's sender queue, so
 * the reply can be matched to the callback. If the client has no sender, nothing is sent, but the
 * callback stays registered.
 */
package com.milatro.video;

import com.milatro.MilatroClient;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroRoomListener;

import app.messaging.ListenerRegistry;

import connection.PacketSenderThread;

import app.transport.MessageType;
import app.transport.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MilatroRoom {
    public MilatroClient client;
    public String roomId;
    public LocalParticipant localParticipant;
    /**
     * Keyed by participant id, as returned by RemoteParticipant.getId.
     */
    public ConcurrentHashMap<String, RemoteParticipant> remoteParticipants = new ConcurrentHashMap<>();
    public MilatroRoomListener listener;
    public boolean recorded;
    public State state;
    /**
     * Keyed by local id; publish adds entries, and MilatroVideo.release releases each track and
     * clears the map.
     */
    public ConcurrentHashMap<String, MilatroVideoTrack> videoTracks = new ConcurrentHashMap<>();

    public enum State {
        CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED
    }

    public MilatroRoom(MilatroClient client) {
        this.client = client;
        // A new room starts DISCONNECTED. MilatroVideo.connect sets CONNECTING before it sends
        // the join.
        this.state = State.DISCONNECTED;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public void addRemoteParticipant(RemoteParticipant remoteParticipant) {
        remoteParticipants.put(remoteParticipant.getId(), remoteParticipant);
    }

    public void setId(String id) {
        this.roomId = id;
    }

    public Map<String, RemoteParticipant> getRemoteParticipantMap() {
        return remoteParticipants;
    }

    /**
     * Works on the copy from getVideoTrackList, so removing the local tracks leaves the map itself
     * unchanged.
     */
    public List<MilatroVideoTrack> getRemoteVideoTracks() {
        List<MilatroVideoTrack> videoTrackList = getVideoTrackList();
        if (videoTrackList.size() > 0) {
            // Walks backwards so that a removal never shifts an index not yet visited; e.g.
            // [local, remote, local] drops index 2, keeps 1, drops 0, leaving [remote].
            for (int i = videoTrackList.size() - 1; i >= 0; i--) {
                if (videoTrackList.get(i).isLocal()) {
                    videoTrackList.remove(i);
                }
            }
        }
        return videoTrackList;
    }

    public ConcurrentHashMap<String, MilatroVideoTrack> getVideoTrackMap() {
        return videoTracks;
    }

    public List<MilatroVideoTrack> getVideoTrackList() {
        // A snapshot in the map's iteration order, not in the order tracks were added.
        return new ArrayList<>(videoTracks.values());
    }

    public String getId() {
        return roomId;
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(remoteParticipants.values());
    }

    public State getState() {
        return state;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void leave(boolean allParticipants, StatusListener callback) {
        int requestId;
        // The increment runs under the shared lock so that concurrent requests, joins and stream
        // ids never get the same number.
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        // The callback is registered before the packet is queued, so a fast reply already finds
        // it.
        ListenerRegistry.statusListeners.put(requestId, callback);
        Packet packet = new Packet(MessageType.VIDEO_LEFT_ROOM);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        // The server-side field name is allMilatroClient, not allParticipants.
        packet.putField("allMilatroClient", allParticipants);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void publish(MilatroVideoTrack videoTrack, StatusListener callback) {
        // The local id is the device id, a dash and the current milliseconds, e.g. "dev1-12345".
        videoTrack.setClient(client);
        // localId
        String localId = client.getDeviceId() + '-' + System.currentTimeMillis();
        videoTrack.setLocalId(localId);

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        // The client keeps the track under the request id, so the handler for this reply can find
        // which track it concerns.
        this.client.getVideoTracksById().put(requestId, videoTrack);
        // The track is listed in the room at once, before any reply, so getVideoTrackList already
        // includes it.
        videoTracks.put(localId, videoTrack);

        Packet packet = new Packet(MessageType.VIDEO_PUBLISH_TRACK);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        packet.putField("localPcId", videoTrack.getLocalId());
        // The three flags come from the track's own settings, which createLocalVideoTrack copied
        // from its options.
        packet.putField("audio", videoTrack.audioEnabled());
        packet.putField("video", videoTrack.videoEnabled());
        packet.putField("screen", videoTrack.screenEnabled());
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void sendMessge(JSONObject msg, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        Packet packet = new Packet(MessageType.VIDEO_ROOM_SEND_MSG);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        packet.putField("msg", msg);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void setListener(MilatroRoomListener listener) {
        this.listener = listener;
    }

    public void subscribe(MilatroVideoTrack videoTrack, MilatroVideoTrack.Options options, StatusListener listener) {
        // With null options a subscription asks for audio only.
        boolean audio = true, video = false, screen = false;
        if (options != null) {
            audio = options.audioEnabled();
            video = options.videoEnabled();
            screen = options.screenEnabled();
        }
        videoTrack.setAudio(audio);
        videoTrack.setVideo(video);
        videoTrack.setScreen(screen);
        // localId
        String localId = client.getDeviceId() + '-' + videoTrack.getId() + '-' + System.currentTimeMillis();
        videoTrack.setLocalId(localId);

        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        // A subscribed track is not added to videoTracks here.
        ListenerRegistry.statusListeners.put(requestId, listener);
        Packet packet = new Packet(MessageType.VIDEO_SUBSCRIBE_TRACK);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        packet.putField("subscribeTrackId", videoTrack.getId());
        packet.putField("localPcId", videoTrack.getLocalId());
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void unpublish(MilatroVideoTrack videoTrack, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        // Unpublishing uses the server id from getId, not the local id, and does not remove the
        // track from videoTracks.
        String serverTrackId = videoTrack.getId();
        Packet packet = new Packet(MessageType.VIDEO_UNPUBLISH_TRACK);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        packet.putField("serverTrackId", serverTrackId);
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void unsubscribe(MilatroVideoTrack videoTrack, StatusListener callback) {
        int requestId;
        synchronized (ListenerRegistry.lock) {
            requestId = ++ListenerRegistry.requestCounter;
        }
        ListenerRegistry.statusListeners.put(requestId, callback);
        // Uses the same message type as unpublish; the extra field it adds is serverPcId, the
        // track's server connection id.
        Packet packet = new Packet(MessageType.VIDEO_UNPUBLISH_TRACK);
        packet.putField("requestId", requestId);
        packet.putField("roomId", roomId);
        packet.putField("serverTrackId", videoTrack.getId());
        packet.putField("serverPcId", videoTrack.getPcId());
        if (client.getSender() != null) {
            PacketSenderThread sender = client.getSender();
            try {
                sender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    public void setState(State state) {
        this.state = state;
    }

    public MilatroRoomListener getListener() {
        return listener;
    }

    public void setLocalParticipant(LocalParticipant localParticipant) {
        this.localParticipant = localParticipant;
    }

    public RemoteParticipant getRemoteParticipant(String pid) {
        // Returns null when no participant has that id.
        return remoteParticipants.get(pid);
    }

    public MilatroClient getClient() {
        return client;
    }

}
