package net.jalvovia;

import org.apache.http.ProtocolVersion;

/**
 * The method, URI and protocol version of a request.
 */
public interface RequestLine {

    /**
     * Returns the method from the request line.
     *
     * @return the request method
     */
    String getMethod();

    /**
     * Returns the protocol version from the request line.
     *
     * @return the protocol version
     */
    ProtocolVersion getProtocolVersion();

    /**
     * Returns the URI from the request line.
     *
     * @return the request URI
     */
    String getUri();

} // interface RequestLine
