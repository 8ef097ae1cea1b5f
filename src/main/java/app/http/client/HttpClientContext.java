package app.http.client;

import net.auth.AuthCache;
import net.lorralin.RequestConfig;
import net.route.HttpRoute;
import net.route.Route;

import net.protocol.CoreContext;
import net.protocol.HttpContext;

public class HttpClientContext  extends CoreContext {

    /**
     * An existing HttpClientContext is returned as is. Any other context is wrapped in a new
     * object on each call.
     */
    public static HttpClientContext adapt(final HttpContext context) {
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

    public Route getRoute() {
        return this.getAttribute("http.route", HttpRoute.class);
    }

    /**
     * Never returns null; falls back to RequestConfig.DEFAULT when no config is stored.
     */
    public RequestConfig getRequestConfig() {
        final RequestConfig config = this.getAttribute("http.request-config", RequestConfig.class);
        return config != null ? config : RequestConfig.DEFAULT;
    }
}
