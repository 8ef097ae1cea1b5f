/*
 * Server-side connection that also reports the remote address and port.
 */
package net.jalvovia;

import java.net.InetAddress;

public interface HttpServerConnection extends HttpConnection
{
    InetAddress getRemoteAddress();

    int getRemotePort();

} // interface HttpServerConnection
