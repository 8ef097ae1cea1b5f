/*
 * Parses the packet on an executor thread, then reads the integer r and the callId string. A
 * missing key raises JSONException, which ends the run quietly.
 */
package app.handlers;

import org.json.JSONException;

import app.transport.Packet;

public class CallAckTask implements Runnable {

    private final Packet packet;

    public CallAckTask(Packet packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            // callId stays null when the packet carried no JSON data.
            String callId = packet.jsonData != null ? packet.jsonData.getString("callId") : null;
        } catch (JSONException e) {
        }
    }
}
