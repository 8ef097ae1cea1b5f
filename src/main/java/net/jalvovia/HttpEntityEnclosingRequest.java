package net.jalvovia;

/**
 * A request that can carry a body, which may be null.
 */
public interface HttpEntityEnclosingRequest extends HttpRequest {

    /**
     * Check if a response body is expected by the client.
     *
     * @return {@code true} if {@code Expect: 100-Continue} handshake
     * should be attempted, {@code false} otherwise.
     */
    boolean expectContinue();

    /**
     * Return request entity, if it is set.
     *
     * @return request entity if it is set or {@code null}
     */
    HttpEntity getEntity();

} // interface HttpEntityEnclosingRequest
