/*
 * Cache-key contract: value equality and hashing, plus feeding identity bytes into a
 * MessageDigest, with a shared UTF-8 charset.
 */
package app.resource;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    //UTF-8
    Charset CHARSET = Charset.forName("UTF-8");

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    void updateDiskCacheKey(MessageDigest messageDigest);
}
