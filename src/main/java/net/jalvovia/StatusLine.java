package net.jalvovia;

import org.apache.http.ProtocolVersion;

/**
 * The protocol version, status code and reason phrase of a response.
 */
public interface StatusLine {

    /**
     * Returns the protocol version of this response.
     *
     * @return the protocol version of the response
     */
    ProtocolVersion getProtocolVersion();

    /**
     * Returns the status code of this response.
     *
     * @return the status code of this response
     */
    int getStatusCode();

    /**
     * Returns the reason phrase of this response.
     *
     * @return the reason phrase
     */
    String getReasonPhrase();

} // interface StatusLine
