package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message body. When isRepeatable is false, the content can be read only once.
 */
public interface HttpEntity
{

    /**
     * Tells whether this entity depends on the connection that it was content
     * from.
     *
     * @return {@code true} if the entity content is tied to a connection,
     * {@code false} otherwise
     */
    boolean isStreaming();

    /**
     * Writes the entity content out to the output stream.
     *
     * @param outStream the output stream to write entity content to
     */
    void writeTo(OutputStream outStream) throws IOException;


    /**
     * Returns a content encoding header for this entity.
     *
     * @return the Content-Encoding header or {@code null}
     * if none
     */
    Header getContentEncoding();

    /**
     * Tells if the entity is capable of producing its data more than once.
     *
     * @return {@code true} if the entity is repeatable, {@code false} otherwise
     */
    boolean isRepeatable();

    /**
     * Tells about chunked encoding for this entity.
     *
     * @return {@code true} if chunked encoding is preferred for this entity,
     * {@code false} otherwise
     */
    boolean isChunked();


    /**
     * Tells the length of the content, if known.
     *
     * @return the number of bytes of the content, or a negative number if unknown.
     */
    long getContentLength();

    /**
     * Obtains the Content-Type header.
     *
     * @return the Content-Type header for this entity, or {@code null}
     * if the content type is unknown
     */
    Header getContentType();

    /**
     * Creates a new InputStream object of the entity.
     *
     * @return a new input stream that returns the entity data
     */
    InputStream getContent();


} // interface HttpEntity
