package net.jalvovia;

import org.apache.http.protocol.HttpContext;

import org.apache.http.ProtocolException;

/**
 * Runs on each outgoing request with its context before the request is sent.
 */
public interface HttpRequestInterceptor {


    /**
     * Processes a request.
     *
     * @param request the request to preprocess
     * @param context the context for the request
     * @throws ProtocolException in case of an HTTP protocol violation
     */
    void process(HttpRequest request, HttpContext context)
            throws ProtocolException;

} // interface HttpRequestInterceptor
