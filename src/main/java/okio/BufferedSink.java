/*
 * Declares a buffered sink that is also a WritableByteChannel. Most of its write methods return
 * the sink itself, so calls can be chained; flush and writeAll do not.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    BufferedSink F();

    BufferedSink d0();

    @Override // okio.Sink, java.io.Flushable
    void flush();

    /**
     * Returns a long rather than the sink, so it ends a chain of calls.
     */
    long writeAll(Source source);

    BufferedSink H(int value);

    BufferedSink D0(long value);

    BufferedSink M(int value);

    BufferedSink w1(long value);

    BufferedSink U(int value);

    BufferedSink writeUtf8(String string);

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);
}
