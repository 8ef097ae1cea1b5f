/*
 * Sender thread that takes packets from sendQueue one at a time and writes them to the current
 * connection. Until the client reports itself connected, only the authentication packet is
 * written, and only over an active connection; every other packet, and an authentication packet
 * with no live connection, is moved to pendingQueue. SocketConnection replaces the connection
 * field on each reconnect, so later packets go to the new socket.
 */
package connection;

import com.milatro.MilatroClient;

import app.transport.MessageType;
import app.transport.Packet;

import java.util.concurrent.LinkedBlockingQueue;

public class PacketSenderThread extends Thread {

    public SocketConnection connection;
    public final LinkedBlockingQueue sendQueue = new LinkedBlockingQueue();
    public final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();
    
    public boolean running = false;
    public MilatroClient client;

    public PacketSenderThread(MilatroClient client) {
        this.client = client;
    }

    public void run() {
        // Calling run again while the loop is already running returns at once.
        if (running) {
            return;
        }
        running = true;
        while (running) {
            try {
                // take blocks until a packet is queued; each item is cast to Packet, so only
                // Packet objects may be put on sendQueue.
                Object item = sendQueue.take();
                if (this.connection == null || !client.isConnected()) {
                    // Only the authentication packet may go out before the client is connected
                    if (((Packet)item).serviceId == MessageType.AUTHEN.code) {
                        if (this.connection != null && this.connection.isActive()) {
                            this.connection.send((Packet) item);
                        } else {
                            pendingQueue.put(item);
                        }
                    } else {
                        pendingQueue.put(item);
                    }
                } else {
                    this.connection.send((Packet) item);
                }
            } catch (InterruptedException ex) {}
        }
    }
}
