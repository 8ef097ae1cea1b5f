/*
 * Encoder for whole Resource values that also picks an EncodeStrategy from Options.
 */
package app.resource;

import app.engine.Resource;

public interface EncoderProvider<T> extends FileEncoder<Resource<T>> {
    EncodeStrategy getEncodeStrategy(Options options);
}
