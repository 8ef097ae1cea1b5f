package net.jalvovia;

/**
 * A message that has a request line.
 */
public interface HttpRequest extends HttpMessage {

    /**
     * Returns the request line of this request.
     */
    RequestLine getRequestLine();

} // interface HttpRequest
