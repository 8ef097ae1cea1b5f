/*
 * Typed map from Option to value that also serves as a cache Key. Equality and hashing delegate to
 * the map, so two Options holding equal entries compare equal. The disk-cache digest is built by
 * letting each stored Option write its own value, and lookups of options never set fall back to
 * that option's default.
 */
package app.resource;

import app.theme.TextInputTypes;

import app.collection.KeyValueMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final KeyValueMap<Option<?>, Object> values = new app.cache.HashArrayMap<>();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Bytes reach the digest in the map's index order.
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            option.update(value, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // Presence is tested with indexOfKey, so an option explicitly set to null returns null
        // instead of its default.
        T t = values.indexOfKey(option) >= 0 ? (T) values.getOrDefault(option, null) : option.getDefaultValue();
        return t;
    }

    public void putAll(Options options) {
        this.values.putAll(options.values);
    }

    /**
     * Returns this so calls can be chained.
     */
    public <T> Options set(Option<T> option, T t) {
        this.values.put(option, t);
        return this;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    public int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        StringBuilder o = TextInputTypes.builder("Options{values=");
        o.append(this.values);
        o.append('}');
        return o.toString();
    }

}
