package net.jalvovia;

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
    na.b getBuffer();

    /**
     * Provides the position of the header value within the buffer.
     *
     * @return the index of the first character of the value
     * within the buffer returned by {@link #getBuffer()}
     */
    int getValuePos();

} // interface BufferedHeader
