/*
 * Ignores the packet entirely; its data is not even parsed.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class NoOpHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
    }
}
