/*
 * Watchdog thread that wakes every 15 seconds and closes the connection it points at if that
 * connection is active but has been idle too long.
 */
package connection;

import app.messaging.ListenerRegistry;

public class KeepAliveThread extends Thread {

    /**
     * Replaced by SocketConnection each time it starts a reconnect; while null, each pass only
     * sleeps.
     */
    public SocketConnection connection;
    public boolean running = false;

    public KeepAliveThread() {
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            // Close a connection that has been silent longer than the timeout plus one check interval
            if (this.connection != null) {
                if (this.connection.isActive()
                        && (System.currentTimeMillis() - this.connection.lastActivity > ListenerRegistry.keepAliveTimeout + 15 * 1000)) {
                    this.connection.close();
                }
            }
            // An interrupt only cuts the sleep short; the loop ends only once running is false.
            try {
                Thread.sleep(15 * 1000);
            } catch (InterruptedException ex) {
            }
        }
    }
}
