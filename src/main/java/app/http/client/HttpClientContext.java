/*
 * Typed view over an HttpContext's attributes, reading client entries such as the auth cache,
 * route and request config by their fixed attribute names.
 */
package app.http.client;

import org.apache.http.client.AuthCache;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.RouteInfo;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;

import org.apache.http.client.config.RequestConfig;


public class HttpClientContext  extends HttpCoreContext {

    public static HttpClientContext adapt(final HttpContext context) {
        // Returns the same object when it is already this type; otherwise it wraps the given
        // context.
        if (context instanceof HttpClientContext) {
            return (HttpClientContext) context;
        } else {
            return new HttpClientContext(context);
        }
    }

    public HttpClientContext(final HttpContext context) {
        super(context);
    }

    public HttpClientContext() {
        super();
    }

    public AuthCache getAuthCache() {
        return this.getAttribute("http.auth.auth-cache", AuthCache.class);
    }

    public RouteInfo getRoute() {
        // Null when no route attribute is set.
        return this.getAttribute("http.route", HttpRoute.class);
    }

    public RequestConfig getRequestConfig() {
        final RequestConfig config = this.getAttribute("http.request-config", RequestConfig.class);
        // Falls back to RequestConfig.DEFAULT, so this never returns null.
        return config != null ? config : RequestConfig.DEFAULT;
    }
}
