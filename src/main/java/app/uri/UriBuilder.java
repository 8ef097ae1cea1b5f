/*
 * Splits a java.net.URI into public fields, keeping both raw (still percent-encoded) and decoded
 * versions, and reassembles a string or URI from them. The constructor fills every field and
 * decodes the query into pairs with UrlEncoder. buildString prefers each raw field and encodes the
 * decoded one only when the raw one is null. Because the constructor also copies the
 * scheme-specific part, host, port, path and query edits reach the output only after setHost or a
 * direct assignment clears it.
 */
package app.uri;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;


import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;


public class UriBuilder {

    public String scheme;
    public String schemeSpecificPart;
    public String rawAuthority;
    public String host;
    public int port;
    public String rawUserInfo;
    public String userInfo;
    public String rawPath;
    public String path;
    public String rawQuery;
    public List<NameValuePair> queryParams;
    public String rawFragment;
    public String fragment;

    /**
     * getPort yields -1 when the URI has no port, and buildString reads -1 as "no port".
     */
    public UriBuilder(URI uri) {
        this.scheme = uri.getScheme();
        this.schemeSpecificPart = uri.getRawSchemeSpecificPart();
        this.rawAuthority = uri.getRawAuthority();
        this.host = uri.getHost();
        this.port = uri.getPort();
        this.rawUserInfo = uri.getRawUserInfo();
        this.userInfo = uri.getUserInfo();
        this.rawPath = uri.getRawPath();
        this.path = uri.getPath();
        this.rawQuery = uri.getRawQuery();

        // Parse the raw query into decoded name/value pairs
        final String s = uri.getRawQuery();
        final Charset charset = Consts.UTF_8;
        ArrayList<NameValuePair> list;
        // A null or empty query sets queryParams to null, not to an empty list.
        if (s != null && s.length() > 0) {
            final char[] separators = UrlEncoder.separators;
            final BasicHeaderValueParser parser = BasicHeaderValueParser.INSTANCE;
            final CharArrayBuffer buf = new CharArrayBuffer(s.length());
            buf.append(s);
            final ParserCursor cursor = new ParserCursor(0, buf.length());
            list = new ArrayList<>();
            // Each pass reads one pair up to the next '&' or ';' and advances the cursor, so
            // 'a=1;b=2' gives two pairs.
            while (!cursor.atEnd()) {
                final NameValuePair nameValuePair = parser.parseNameValuePair(buf, cursor, separators);
                // Pairs with an empty name are dropped, so '=x&a=1' keeps only a=1. A name without
                // '=' keeps a null value, because decode passes null through.
                if (nameValuePair.getName().length() > 0) {
                    list.add(new BasicNameValuePair(
                            UrlEncoder.decode(nameValuePair.getName(), charset),
                            UrlEncoder.decode(nameValuePair.getValue(), charset)));
                }
            }
        } else {
            list = null;
        }
        this.queryParams = list;
        this.rawFragment = uri.getRawFragment();
        this.fragment = uri.getFragment();
    }

    /**
     * For each part a raw value wins over the decoded one and is written unchanged, so raw values
     * must already be encoded.
     */
    private String buildString() {
        StringBuilder sb = new StringBuilder();
        if (this.scheme != null) {
            sb.append(this.scheme).append(':');
        }
        // When set, this replaces authority, path and query entirely; only the fragment is still
        // appended.
        if (this.schemeSpecificPart != null) {
            sb.append(this.schemeSpecificPart);
        } else {
            if (this.rawAuthority != null) {
                sb.append("//").append(this.rawAuthority);
            } else if (this.host != null) {
                sb.append("//");
                if (this.rawUserInfo != null) {
                    sb.append(this.rawUserInfo).append("@");
                } else if (this.userInfo != null) {
                    sb.append(UrlEncoder
                            .encode(this.userInfo, Consts.UTF_8, UrlEncoder.userInfoSafe, false))
                            .append("@");
                }
                // IPv6 literals need brackets so their colons are not read as a port separator,
                // e.g. '::1' becomes '[::1]'.
                if (InetAddressUtils.isIPv6Address(this.host)) {
                    sb.append("[").append(this.host).append("]");
                } else {
                    sb.append(this.host);
                }
                if (this.port >= 0) {
                    sb.append(":").append(this.port);
                }
            }
            if (this.rawPath != null) {
                // Both branches collapse repeated leading slashes first, so '///a' is written as
                // '/a'.
                sb.append(normalizePath(this.rawPath));
            } else if (this.path != null) {
                sb.append(UrlEncoder
                        .encode(normalizePath(this.path), Consts.UTF_8, UrlEncoder.pathSafe, false));
            }
            // Query part
            if (this.rawQuery != null) {
                // rawQuery still holds the constructor's query, so edits to queryParams appear
                // only once rawQuery is set to null.
                sb.append("?").append(this.rawQuery);
            } else if (this.queryParams != null) {
                sb.append("?").append(UrlEncoder
                        .encodeQuery(this.queryParams, Consts.UTF_8));
            }
        }
        // Fragment part
        if (this.rawFragment != null) {
            sb.append("#").append(this.rawFragment);
        } else if (this.fragment != null) {
            sb.append("#").append(UrlEncoder
                    .encode(this.fragment, Consts.UTF_8, UrlEncoder.fragmentSafe, false)
            );
        }
        return sb.toString();
    }

    /**
     * Collapse duplicate leading '/' characters
     * @param path input
     * @return path
     */
    public static String normalizePath(String path) {
        // For '///a', i ends at 3 and substring(2) keeps '/a'. Zero or one leading slash,
        // including an empty string, returns the path unchanged.
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        // Leave one starting slash intact
        return i > 1 ? path.substring(i - 1) : path;
    }

    /**
     * Returns Uri object
     * @return Uri
     */
    public URI toUri() throws URISyntaxException {
        return new URI(buildString());
    }

    /**
     * Sets the host and clears the scheme-specific part and authority
     * @param host host
     * @return UriBuilder
     */
    public UriBuilder setHost(final String host) {
        // Clearing both fields makes buildString rebuild the authority from user info, host and
        // port and write the path and query fields. Returns this for chaining.
        this.host = host;
        this.schemeSpecificPart = null;
        this.rawAuthority = null;
        return this;
    }

    @Override
    public String toString() {
        return buildString();
    }

}
