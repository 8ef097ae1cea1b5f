package net.jalvovia;

import org.apache.http.util.CharArrayBuffer;

/**
 * A header backed by a buffer, with its value starting at getValuePos.
 */
public interface BufferedHeader
        extends Header
{

    /**
     * Obtains the buffer with the header.
     *
     * @return the buffer holding this header
     */
    CharArrayBuffer getBuffer();

    /**
     * Provides the position of the header value within the buffer.
     *
     * @return the index of the first character of the value
     * within the buffer returned by {@link #getBuffer()}
     */
    int getValuePos();

} // interface BufferedHeader
