package net.jalvovia;

import java.io.IOException;

import org.apache.http.ProtocolException;

/**
 * The client side of a connection. Send the headers, then the entity, then flush. Read the
 * response headers before reading the entity.
 */
public interface HttpClientConnection extends HttpConnection
{

    /**
     * Checks whether response information is available.
     *
     * @param timeout the number of milliseconds to block for
     *                response
     * @return true if response information is available,
     * false if there is no response data available
     * @throws IOException in case of an I/O error
     */
    boolean isResponseAvailable(int timeout)
            throws IOException;

    /**
     * Sends the request line and all headers over the connection.
     *
     * @param request the request whose headers to send.
     */
    void sendRequestHeader(HttpRequest request);

    /**
     * Sends the request entity over the connection.
     *
     * @param request the request whose entity to send.
     * @throws ProtocolException in case of HTTP protocol violation
     * @throws IOException       in case of an I/O error
     */
    void sendRequestEntity(HttpEntityEnclosingRequest request)
            throws IOException, ProtocolException;

    /**
     * Receives the request line and headers of the next response available from
     * this connection.
     *
     * @return a newly created response object whose headers have been set
     */
    HttpResponse receiveResponseHeader();

    /**
     * Receives the next response entity available from this connection and
     * attaches it to an existing response object.
     *
     * @param response the response to attach the entity to.
     * @throws ProtocolException in case of HTTP protocol violation
     */
    void receiveResponseEntity(HttpResponse response)
            throws ProtocolException;

    /**
     * Writes out all pending buffered data over the open connection.
     *
     * @throws IOException in case of an I/O error
     */
    void flush()
            throws IOException;

} // interface HttpClientConnection
