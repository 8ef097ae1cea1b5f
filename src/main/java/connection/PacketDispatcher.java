/*
 * Splits bytes read from a socket into framed packets and routes each packet to a handler chosen
 * by its service id. SocketConnection's read loop passes its flipped buffer to readPackets, which
 * decodes every complete frame and calls dispatch for each; a partial frame is left in the buffer
 * for the next read. dispatch stamps the connection's lastActivity, which KeepAliveThread checks,
 * then looks the id up in the static SignalingHandler map. SocketConnection reads and updates
 * enabled and reconnectDelay when a connection ends.
 */
package connection;

import com.milatro.MilatroClient;

import app.handlers.SignalingHandler;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;

public class PacketDispatcher {

    public boolean enabled = true;
    /**
     * Milliseconds to wait before reconnecting; reset to 500 on each successful connect and
     * doubled, up to 5000, after each drop.
     */
    public int reconnectDelay = 500;

    public MilatroClient client;

    public PacketDispatcher(MilatroClient client) {
        this.client = client;
    }

    public void readPackets(SocketConnection socketConnection, ByteBuffer buffer) {
        byte[] rawData;
        int dataSize;
        short serviceID;
        // Header: 2-byte signature, 4-byte data length, 2-byte service id
        while (buffer.remaining() > 0 && buffer.remaining() >= 8) {
            // The mark lets reset rewind over the header when the body has not fully arrived; e.g.
            // with 12 bytes remaining and dataSize 10, only 4 body bytes are present, so all 12
            // stay in the buffer for the next read.
            buffer.mark();
            byte[] signature = new byte[2];
            buffer.get(signature);
            dataSize = buffer.getInt();
            serviceID = buffer.getShort();
            Packet packet = new Packet(serviceID);
            // A frame whose length field is 0 or negative is dispatched with no body.
            if (dataSize > 0) {
                if (buffer.remaining() < dataSize) {
                    // Incomplete packet: rewind and wait for more data
                    buffer.reset();
                    return;
                }
                rawData = new byte[dataSize];
                if (rawData.length > 0) {
                    buffer.get(rawData);
                }
                packet.rawData = rawData;
                packet.dataLength = dataSize;
            }
            dispatch(packet, socketConnection);
        }
    }

    public void dispatch(Packet packet, SocketConnection socketConnection) {
        synchronized (ListenerRegistry.lock) {
            if (socketConnection == null) {
                return;
            }
        }

        socketConnection.lastActivity = System.currentTimeMillis();
        Objects.toString(packet);
        Map<Short, SignalingHandler> handlers = SignalingHandler.handlers;
        // Packets with an unknown service id are dropped, and an exception thrown by a handler is
        // caught, so one bad packet does not end the read loop.
        SignalingHandler handler = handlers.get(packet.serviceId);
        if (handler != null) {
            try {
                handler.handle(client, packet);
            } catch (Exception ex) {
                handler.toString();
            }
        } else {
            packet.toString();
        }
    }
}
