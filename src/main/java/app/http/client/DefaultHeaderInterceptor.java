/*
 * Copies the default headers kept in a request's parameters onto each outgoing request, except
 * CONNECT requests.
 */
package app.http.client;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

import java.util.Collection;


public class DefaultHeaderInterceptor implements HttpRequestInterceptor {
    public DefaultHeaderInterceptor() {
        super();
    }

    // Adds the headers stored under "http.default-headers" to every request except CONNECT.
    @Override
    public void process(final HttpRequest request, final HttpContext context) {
        Args.notNull(request, "HTTP request");

        // CONNECT opens a proxy tunnel; skipping it keeps default headers off the tunnel request.
        if (request.getRequestLine().getMethod().equalsIgnoreCase("CONNECT")) {
            return;
        }

        // Unchecked cast: a parameter of another type throws ClassCastException here.
        @SuppressWarnings("unchecked")
        Collection<? extends Header> defHeaders = (Collection<? extends Header>)
                request.getParams().getParameter("http.default-headers");

        if (defHeaders != null) {
            for (final Header defHeader : defHeaders) {
                // addHeader appends, so a header of the same name already on the request stays and
                // the default is added beside it.
                request.addHeader(defHeader);
            }
        }
    }
}
