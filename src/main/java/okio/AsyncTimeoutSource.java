/*
 * Wraps a Source so each read and close runs between timeout.enter() and exit(). The exception
 * handling matches the sink wrapper: an IOException becomes a timeout exception if the watchdog
 * fired, any throwable runs exit(false), and success runs exit(true).
 */
package okio;

import java.io.IOException;

import app.theme.TextInputTypes;

class AsyncTimeoutSource implements Source {
    final Source source;
    final AsyncTimeout timeout;

    AsyncTimeoutSource(AsyncTimeout timeout, Source source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override // okio.Source, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        try {
            this.timeout.enter();
            try {
                try {
                    this.source.close();
                } catch (IOException e) {
                    AsyncTimeout asyncTimeout = this.timeout;
                    // The original IOException becomes the cause of the timeout exception when the
                    // node had already expired.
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

    @Override // okio.Source
    public Timeout timeout() {
        return this.timeout;
    }

    @Override // okio.Source
    public long read(Buffer sink, long byteCount) {
        try {
            this.timeout.enter();
            long result;
            try {
                try {
                    // Bytes read here are already in the sink buffer even if exit(true) then
                    // throws, because the result is returned only afterwards.
                    result = this.source.read(sink, byteCount);
                } catch (IOException e) {
                    AsyncTimeout asyncTimeout = this.timeout;
                    throw asyncTimeout.exit() ? asyncTimeout.newTimeoutException(e) : e;
                }
            } catch (Throwable e) {
                // For an IOException the node is already out of the queue, so this exit does
                // nothing; otherwise it removes the node without throwing.
                this.timeout.exit(false);
                throw e;
            }
            this.timeout.exit(true);
            return result;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public String toString() {
        // Produces "AsyncTimeout.source(" plus the delegate's text plus ")".
        return TextInputTypes.builder("AsyncTimeout.source(").append(this.source).append(")").toString();
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
