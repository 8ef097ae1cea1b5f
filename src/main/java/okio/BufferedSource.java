/*
 * Declares a buffered source that is also a ReadableByteChannel. It offers reads of bytes,
 * numbers, byte strings and strings, lookahead through indexOf and rangeEquals, and exhausted,
 * require and skip for managing input.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Kept but deprecated.
     */
    @Deprecated
    Buffer buffer();

    Buffer k();

    long indexOf(byte b);

    InputStream inputStream();

    boolean rangeEquals(long offset, ByteString bytes);

    byte readByte();

    byte[] readByteArray();

    /**
     * This, like both readFully methods, declares EOFException; no other member here declares a
     * checked exception.
     */
    byte[] readByteArray(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount);

    long A1();

    boolean exhausted();

    void readFully(Buffer sink, long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    long readAll(Sink sink);

    int readInt();

    int readIntLe();

    long readLong();

    long e0();

    short readShort();

    short readShortLe();

    String readString(Charset charset);

    String readUtf8(long byteCount);

    String readUtf8Line();

    void require(long byteCount);

    void skip(long byteCount);
}
