/*
 * Parses the packet's data on the calling thread and takes no further action.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class AckOnlyHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
    }
}
