/*
 * Wraps a Sink so that each write, flush and close runs between timeout.enter() and exit(). An
 * IOException is rethrown as a timeout exception when exit() shows the watchdog fired. Any
 * throwable runs exit(false) so the node leaves the queue without a second exception. On success,
 * exit(true) throws if the call finished after the timeout had fired.
 */
package okio;

import java.io.IOException;

import app.theme.TextInputTypes;

class AsyncTimeoutSink implements Sink {
    final AsyncTimeout timeout;
    final Sink sink;

    AsyncTimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override // okio.Sink, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        try {
            this.timeout.enter();
            try {
                try {
                    this.sink.close();
                } catch (IOException e) {
                    AsyncTimeout asyncTimeout = this.timeout;
                    // If the watchdog already fired, the IO failure is reported as a timeout, with
                    // the original as its cause.
                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                }
            } catch (Throwable e) {
                // After the inner exit() the node is out of the queue, so this call does nothing;
                // for non-IO throwables it is the only exit and never throws.
                this.timeout.exit(false);
                throw e;
            }
            // A call that completed late still throws the timeout exception here.
            this.timeout.exit(true);
        } catch (Throwable th) {
            // Rethrows the original throwable unwrapped, even if checked.
            throw rethrowUnchecked(th);
        }
    }

    @Override // okio.Sink
    public Timeout timeout() {
        return this.timeout;
    }

    @Override // okio.Sink, java.io.Flushable
    public void flush() {
        try {
            this.timeout.enter();
            try {
                try {
                    this.sink.flush();
                } catch (IOException e) {
                    AsyncTimeout asyncTimeout = this.timeout;
                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                }
            } catch (Throwable e) {
                this.timeout.exit(false);
                throw e;
            }
            this.timeout.exit(true);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public String toString() {
        // Produces "AsyncTimeout.sink(" plus the delegate's text plus ")".
        return TextInputTypes.builder("AsyncTimeout.sink(").append(this.sink).append(")").toString();
    }

    @Override // okio.Sink
    public void write(Buffer source, long byteCount) {
        try {
            // Rejects a byteCount larger than the buffer holds.
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0) {
                // Write at most about 64 KiB of whole segments per timed call
                long toWrite = 0;
                // Adds up readable bytes (limit - pos) segment by segment. Example: 8192-byte
                // segments and byteCount 100000 give one chunk of 65536, then 34464 on the next
                // pass.
                Segment s = source.head;
                while (true) {
                    if (toWrite >= 65536L) {
                        break;
                    }
                    toWrite += s.limit - s.pos;
                    if (toWrite < byteCount) {
                        s = s.next;
                    } else {
                        toWrite = byteCount;
                        break;
                    }
                }
                // Each chunk gets its own enter/exit, so the timeout bounds each chunk, not the
                // whole write.
                this.timeout.enter();
                try {
                    try {
                        this.sink.write(source, toWrite);
                    } catch (IOException e) {
                        AsyncTimeout asyncTimeout = this.timeout;
                        throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                    }
                } catch (Throwable e) {
                    this.timeout.exit(false);
                    throw e;
                }
                // Decremented before exit(true), so a timeout thrown here reports a chunk that was
                // already written.
                byteCount -= toWrite;
                this.timeout.exit(true);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
