/*
 * Completes a pending call-create request on an executor thread. The call is found by requestId.
 * On result code 0 it receives the server's callId, roomId and roomToken, joins the call room, is
 * registered under its callId and reports CALLING. Any other code goes to the listener's onError.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall2;
import com.milatro.video.MilatroVideo;

import org.json.JSONException;

public class CallCreateTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public CallCreateTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }
    @Override
    public void run() {
        packet.parseData();
        try{

            int code = packet.getInteger("r");
            String callId = null, roomId =null, roomToken = null;
            int requestId = packet.getInteger("requestId");
            // An unknown requestId returns early and leaves the id map untouched.
            MilatroCall2 call = client.getCall2sById().get(requestId);
            if(call == null)
                return;

            MilatroCall2.MilatroCallListener listener = call.getCallListener();
            if(code == 0){
                if(packet.jsonData != null)
                    callId = packet.jsonData.getString("callId");
                if(packet.jsonData != null)
                    roomId = packet.jsonData.getString("roomId");
                if(packet.jsonData != null)
                    roomToken = packet.jsonData.getString("roomToken");
                call.setCallId(callId);
                call.setRoomId(roomId);
                call.setRoomToken(roomToken);

                MilatroVideo.joinCallRoom(client, call);

                client.getCall2sByCallId().put(callId, call);

                if(listener != null){
                    listener.onSignalingStateChange(call, MilatroCall2.SignalingState.CALLING, "Calling", -1,"");
                }
            } else{
                if(listener != null){
                    // With no JSON body the message is null; with a body that lacks "message" it
                    // is an empty string.
                    listener.onError(call, code , packet.jsonData != null ? packet.jsonData.optString("message", "") : null);
                }
            }

            // Reached only when no JSONException was thrown above, so a response missing callId,
            // roomId or roomToken leaves the call under its requestId.
            client.getCall2sById().remove(requestId);
        } catch (JSONException e) {
            // ignor
        }
    }
}
