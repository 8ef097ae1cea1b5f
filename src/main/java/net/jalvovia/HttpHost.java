/*
 * Immutable host address made of name, port and lowercase scheme, compared case-insensitively by
 * host. A port of -1 means none and is left out of both string forms.
 */
package net.jalvovia;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

import java.io.Serializable;
import java.util.Locale;

public final class HttpHost implements Cloneable, Serializable {

    public final String hostname;
    public final String schemeName;
    /**
     * Lowercased with the English locale so comparison does not depend on the device locale;
     * hostname keeps its case for output.
     */
    public final String lcHostname;
    public final int port;

    public HttpHost(final String hostname, final int port, final String scheme) {
        super();
        // Rejects a null, empty or blank-containing host name with IllegalArgumentException before
        // any field is set.
        Args.containsNoBlanks(hostname, "Host name");
        this.hostname = hostname;
        this.lcHostname = hostname.toLowerCase(Locale.ENGLISH);
        if (scheme != null) {
            this.schemeName = scheme.toLowerCase(Locale.ENGLISH);
        } else {
            // A null scheme defaults to http.
            this.schemeName = "http";
        }
        this.port = port;
    }

    public String getHostName() {
        return this.hostname;
    }

    public int getPort() {
        return this.port;
    }

    public String getSchemeName() {
        return this.schemeName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields, which are all final strings and an int.
        return super.clone();
    }

    public String toHostString() {
        if (this.port != -1) {
            // Capacity covers the colon and up to five port digits; for host "myhost" and port
            // 8080 this returns "myhost:8080".
            final StringBuilder buffer = new StringBuilder(this.hostname.length() + 6);
            buffer.append(this.hostname);
            buffer.append(":");
            buffer.append(Integer.toString(this.port));

            return buffer.toString();
        } else {
            return this.hostname;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof HttpHost) {
            final HttpHost that = (HttpHost) obj;
            return lcHostname.equals(that.lcHostname)
                    && this.port == that.port
                    && this.schemeName.equals(that.schemeName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals(), with the lowercase host, so hosts
        // differing only in case hash alike.
        int hash = LangUtils.hashCode(LangUtils.hashCode(17, this.lcHostname) * 37 + this.port, this.schemeName);
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(this.schemeName);
        buffer.append("://");
        buffer.append(this.hostname);
        if (this.port != -1) {
            buffer.append(':');
            buffer.append(Integer.toString(this.port));
        }
        return buffer.toString();
    }
}
