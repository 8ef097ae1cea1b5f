/*
 * Decodes a T source into a Resource of Z at a target width and height. handles lets callers test
 * a source first.
 */
package app.resource;

import app.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T t, int width, int height, Options options) throws IOException;

    boolean handles(T t, Options options) throws IOException;
}
