/*
 * Runs on an executor thread and returns early for any callId already present in
 * client.getCallsByCallId(). Otherwise it builds the call from the packet's numbers, aliases,
 * flags and server custom data. It then stores the raw packet in client.getPendingRequests() under
 * the callId before calling the connection listener's onIncomingCall.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.listener.MilatroConnectionListener;

import org.json.JSONException;

/**
 * Builds a MilatroCall from an incoming call packet and announces it to the connection listener.
 */
public class IncomingCallTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public IncomingCallTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();

        try {
            // getString throws when callId is absent, which ends the task quietly through the
            // catch below.
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
            MilatroCall call = client.getCallsByCallId().get(callId);
            if (call != null) {
                return;
            }

            String customData;
            boolean peerToPeerCall = false;
            if (packet.jsonData != null) peerToPeerCall = packet.jsonData.optBoolean("peerToPeerCall");
            String fromNumber = packet.jsonData != null ? packet.jsonData.getString("fromNumber") : null;
            String toNumber = packet.jsonData != null ? packet.jsonData.getString("toNumber") : null;
            // fromInternal is required, and a missing key throws; a false value marks the call as
            // phone-to-app.
            boolean isPhoneToAppCall = !(packet.jsonData != null ? packet.jsonData.getBoolean("fromInternal") : false);
            boolean isVideoCall = packet.jsonData != null ? packet.jsonData.optBoolean("video") : false;
            // Aliases default to empty strings when their keys are absent.
            String fromAlias = packet.jsonData != null ? packet.jsonData.optString("fromAlias", "") : null;
            String toAlias = packet.jsonData != null ? packet.jsonData.optString("toAlias", "") : null;
            customData = packet.jsonData != null ? packet.jsonData.optString("customDataFromYourServer", "") : null;
            // The new call is not added to client.getCallsByCallId() here, so the duplicate check
            // above only finds calls registered elsewhere, such as by MakeCallTask.
            call = new MilatroCall(client, callId, fromNumber, toNumber);
            call.setPhoneToAppCall(isPhoneToAppCall);
            call.setVideoCall(isVideoCall);
            call.setFromAlias(fromAlias);
            call.setToAlias(toAlias);
            call.setIncoming(false);
            call.setCustomDataFromYourServer(customData);
            call.setPeerToPeerCall(peerToPeerCall);
            // The packet is stored before the listener runs, so code reacting to onIncomingCall
            // can find it under the callId.
            client.getPendingRequests().put(callId, packet);
            MilatroConnectionListener connListener = client.getConnectionListener();
            if (connListener != null) connListener.onIncomingCall(call);
        } catch (JSONException ignored) {

        }
    }

}
