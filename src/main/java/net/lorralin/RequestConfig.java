/*
 * Holds per-request HTTP settings as public final fields, each set once by the constructor. The
 * settings cover expect-continue, proxy, local address, stale-connection checking, cookie spec,
 * redirect rules, authentication with preferred schemes, and three timeouts. DEFAULT is a shared
 * baseline instance. clone returns a field-by-field copy made by Object.clone, and toString prints
 * every field as name=value inside brackets.
 */
package net.lorralin;

import net.jalvovia.HttpHost;


import java.net.InetAddress;
import java.util.Collection;

/**
 * Immutable class encapsulating request configuration items.
 */
public class RequestConfig implements Cloneable {

    /**
     * Arguments map by position to the constructor, not to field order: expect-continue off, no
     * proxy or local address, stale check on, no cookie spec, redirects and relative redirects on,
     * circular redirects off, 50 maximum redirects, authentication on, no preferred schemes, and
     * -1 for all three timeouts.
     */
    public static final RequestConfig DEFAULT = new RequestConfig(false, null,
            null, true, null,
            true, true, false,
            50, true,
            null, null,
            -1, -1, -1);

    public final boolean expectContinueEnabled;

    public final HttpHost proxy;

    public final InetAddress localAddress;

    public final boolean staleConnectionCheckEnabled;

    /**
     * The constructor applies no range check, so any int, including zero or a negative value, is
     * stored as given.
     */
    public final int maxRedirects;

    public final boolean redirectsEnabled;

    public final boolean relativeRedirectsAllowed;

    public final boolean circularRedirectsAllowed;

    public final String cookieSpec;

    public final boolean authenticationEnabled;

    /**
     * The collection is stored by reference as given, so the instance is only as fixed as the
     * collection the caller passed.
     */
    public final Collection<String> targetPreferredAuthSchemes;

    public final Collection<String> proxyPreferredAuthSchemes;

    /**
     * None of the three timeouts is range-checked; DEFAULT sets each to -1.
     */
    public final int connectionRequestTimeout;

    public final int connectTimeout;

    public final int socketTimeout;

    /**
     * The parameter order differs from the field order: cookieSpec comes fifth and maxRedirects
     * ninth. Positional callers must follow this list, not the field declarations.
     */
    public RequestConfig(
            final boolean expectContinueEnabled,
            final HttpHost proxy,
            final InetAddress localAddress,
            final boolean staleConnectionCheckEnabled,
            final String cookieSpec,
            final boolean redirectsEnabled,
            final boolean relativeRedirectsAllowed,
            final boolean circularRedirectsAllowed,
            final int maxRedirects,
            final boolean authenticationEnabled,
            final Collection<String> targetPreferredAuthSchemes,
            final Collection<String> proxyPreferredAuthSchemes,
            final int connectionRequestTimeout,
            final int connectTimeout,
            final int socketTimeout) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.localAddress = localAddress;
        this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.relativeRedirectsAllowed = relativeRedirectsAllowed;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone succeeds here; the copy shares the
        // proxy, address and collection objects with the original.
        return (RequestConfig) super.clone();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[expectContinueEnabled=").append(expectContinueEnabled);
        builder.append(", proxy=").append(proxy);
        builder.append(", localAddress=").append(localAddress);
        builder.append(", staleConnectionCheckEnabled=").append(staleConnectionCheckEnabled);
        builder.append(", cookieSpec=").append(cookieSpec);
        builder.append(", redirectsEnabled=").append(redirectsEnabled);
        builder.append(", relativeRedirectsAllowed=").append(relativeRedirectsAllowed);
        // maxRedirects is printed between relativeRedirectsAllowed and circularRedirectsAllowed,
        // matching neither the field order nor the parameter order.
        builder.append(", maxRedirects=").append(maxRedirects);
        builder.append(", circularRedirectsAllowed=").append(circularRedirectsAllowed);
        builder.append(", authenticationEnabled=").append(authenticationEnabled);
        builder.append(", targetPreferredAuthSchemes=").append(targetPreferredAuthSchemes);
        builder.append(", proxyPreferredAuthSchemes=").append(proxyPreferredAuthSchemes);
        builder.append(", connectionRequestTimeout=").append(connectionRequestTimeout);
        builder.append(", connectTimeout=").append(connectTimeout);
        builder.append(", socketTimeout=").append(socketTimeout);
        builder.append("]");
        return builder.toString();
    }
}
