/*
 * Runs on the client's executor. If a MilatroCall2 already exists for the packet's callId, the
 * packet is skipped. Otherwise it reads caller, callee, room and optional fields, builds a new
 * call and passes it to the connection listener's onIncomingCall2.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.listener.MilatroConnectionListener;

import org.json.JSONException;

import app.transport.Packet;

/**
 * Builds a MilatroCall2 for an incoming call and hands it to the connection listener.
 */
public class IncomingCall2Task implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public IncomingCall2Task(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            // An existing entry for this callId ends the task before any call is built or any
            // listener is called.
            MilatroCall2 call = client.getCall2sByCallId().get(callId);
            if (call != null) {
                return;
            }

            // fromNumber, toNumber, roomId and roomToken are required. A missing key throws
            // JSONException, which ends the task with no call built.
            String from = packet.jsonData != null ? packet.jsonData.getString("fromNumber") : null;
            String to = packet.jsonData != null ? packet.jsonData.getString("toNumber") : null;
            // Optional fields fall back to false or an empty string when absent. They are null
            // only if the packet had no JSON data at all.
            boolean isVideoCall = packet.jsonData != null ? packet.jsonData.optBoolean("video") : false;
            String fromAlias = packet.jsonData != null ? packet.jsonData.optString("fromAlias", "") : null;
            String toAlias = packet.jsonData != null ? packet.jsonData.optString("toAlias", "") : null;
            String customData = packet.jsonData != null ? packet.jsonData.optString("customDataFromYourServer", "") : null;
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            String roomToken = packet.jsonData != null ? packet.jsonData.getString("roomToken") : null;

            call = new MilatroCall2(client, callId, from, to);
            call.setVideoCall(isVideoCall);
            call.setFromAlias(fromAlias);
            call.setToAlias(toAlias);
            call.setRoomId(roomId);
            call.setRoomToken(roomToken);
            call.setCustomData(customData);

            // With no connection listener, the built call is not handed anywhere.
            MilatroConnectionListener listener = client.getConnectionListener();
            if (listener != null) {
                listener.onIncomingCall2(call);
            }
        } catch (JSONException exception) {
        }
    }
}
