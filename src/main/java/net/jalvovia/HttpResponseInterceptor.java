package net.jalvovia;

import org.apache.http.protocol.HttpContext;

/**
 * Runs on each incoming response with its request context.
 */
public interface HttpResponseInterceptor {
    /**
     * Processes a response.
     *
     * @param response the response to postprocess
     * @param context  the context for the request
     */
    void process(HttpResponse response, HttpContext context);
}
