package net.jalvovia;

/**
 * A message with a status line and an optional entity. Passing null to setEntity removes the body.
 */
public interface HttpResponse extends HttpMessage {

    /**
     * Obtains the status line of this response.
     *
     * @return the status line, or {code null} if not yet set
     */
    StatusLine getStatusLine();


    /**
     * Returns the response entity of this response.
     *
     * @return the response entity, or {@code null} if there is none
     */
    HttpEntity getEntity();


    /**
     * Makes the given entity enclosed in this response.
     *
     * @param entity the entity to apply, or {@code null} for none
     */
    void setEntity(HttpEntity entity);


} // interface HttpResponse
