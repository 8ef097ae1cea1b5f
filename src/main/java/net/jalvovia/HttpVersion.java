/*
 * HTTP protocol versions with shared constants for 0.9, 1.0 and 1.1.
 */
package net.jalvovia;

import org.apache.http.ProtocolVersion;

public final class HttpVersion extends ProtocolVersion {

    public static final HttpVersion HTTP_0_9 = new HttpVersion(0, 9);
    public static final HttpVersion HTTP_1_0 = new HttpVersion(1, 0);
    public static final HttpVersion HTTP_1_1 = new HttpVersion(1, 1);

    public HttpVersion(final int major, final int minor) {
        super("HTTP", major, minor);
    }

    /**
     * Returns a version for the given major and minor numbers, reusing the shared instances where possible.
     */
    @Override
    public ProtocolVersion forVersion(final int major, final int minor) {
        // On HTTP_1_1, forVersion(1, 1) returns itself and forVersion(1, 0) returns HTTP_1_0,
        // while forVersion(2, 0) builds a new object each call, so versions must be compared with
        // equals rather than identity.
        if (major == this.major && minor == this.minor) {
            return this;
        } else if (major == 1) {
            if (minor == 0) {
                return HTTP_1_0;
            } else if (minor == 1) {
                return HTTP_1_1;
            }
        }
        if (major == 0 && minor == 9) {
            return HTTP_0_9;
        }
        return new HttpVersion(major, minor);
    }

}
