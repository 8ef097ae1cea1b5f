/*
 * Contract for writing a value to a file, reporting a boolean outcome.
 */
package app.resource;

import java.io.File;

public interface FileEncoder<T> {
    boolean encode(T t, File file, Options options);
}
