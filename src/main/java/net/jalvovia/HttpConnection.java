package net.jalvovia;

import java.io.Closeable;

/**
 * Closeable, but this close declares no checked exception, so callers need not catch IOException.
 */
public interface HttpConnection extends Closeable
{
    /**
     * Checks whether this connection is open.
     */
    boolean isOpen();

    /**
     * Checks whether this connection has gone down.
     */
    boolean isStale();

    /**
     * Sets the socket timeout value.
     *
     * @param timeout timeout in milliseconds.
     */
    void setSocketTimeout(int timeout);

    /**
     * Shuts down the connection.
     */
    void shutdown();

    /**
     * Closes this connection.
     */
    @Override
    void close();

} // interface HttpConnection
