/*
 * Wraps any non-null object as a cache key, so two keys match exactly when the wrapped objects are
 * equal, and the hash is the wrapped object's own hash. The disk-cache digest, however, is fed
 * from the object's string form.
 */
package app.cache;

import app.resource.Key;

import java.security.MessageDigest;
import java.util.Objects;

/** A {@link Key} implementation that wraps an {@link Object} and uses its hashing and equality. */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // A null object is rejected here, so equals, hashCode and toString can use the field
        // without null checks.
        Objects.requireNonNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the toString bytes in Key.CHARSET reach the digest, so two unequal objects with the
        // same string form add identical bytes.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object="
                + object
                + '}';
    }
}
