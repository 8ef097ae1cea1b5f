/*
 * Tracks timeouts for in-flight operations using a shared linked list behind a sentinel head,
 * sorted by time remaining, plus one daemon watchdog thread. enter() computes an absolute deadline
 * and inserts the node. exit() unlinks it and returns true when the node was already gone, which
 * means the watchdog removed it and called timedOut(). Every list change and wait locks
 * AsyncTimeout.class. After the list stays empty for the idle period the watchdog clears head and
 * ends, and the next enter() starts a new one.
 */
package okio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class AsyncTimeout extends Timeout {
    /**
     * 60 seconds; the nanosecond copy measures elapsed idle time against System.nanoTime.
     */
    private static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    private static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    /**
     * Sentinel node, never a real timeout; null while no watchdog is running.
     */
    @Nullable
    static AsyncTimeout head;
    /**
     * Set from enter() until exit(); a second enter() without exit() is rejected.
     */
    private boolean inQueue;
    @Nullable
    private AsyncTimeout next;
    /**
     * Absolute System.nanoTime value at which this node expires.
     */
    private long timeoutAt;

    private static final class Watchdog extends Thread {
        Watchdog() {
            super("Okio Watchdog");
            setDaemon(true);
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            while (true) {
                try {
                    AsyncTimeout timedOut;
                    synchronized (AsyncTimeout.class) {
                        timedOut = AsyncTimeout.awaitTimeout();
                        // Null means the thread only waited or woke early, so it loops and
                        // re-checks under the lock.
                        if (timedOut == null) {
                            continue;
                        }
                        // Only an idle, empty list returns head; clearing it makes the next
                        // enter() start a fresh watchdog.
                        if (timedOut == AsyncTimeout.head) {
                            AsyncTimeout.head = null;
                            return;
                        }
                    }
                    // Called outside the lock so a slow callback cannot block enter() or exit() on
                    // other threads.
                    timedOut.timedOut();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public final void enter() {
        if (this.inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        // Nothing to watch, so the node is never queued, inQueue stays false and exit() later
        // returns false.
        if (timeoutNanos == 0 && !hasDeadline) {
            return;
        }
        this.inQueue = true;
        synchronized (AsyncTimeout.class) {
            if (head == null) {
                head = new AsyncTimeout();
                new Watchdog().start();
            }
            long now = System.nanoTime();
            if (timeoutNanos != 0 && hasDeadline) {
                // The earlier limit wins. Example: timeout 5 s and deadline 3 s away give
                // timeoutAt = now + 3 s.
                this.timeoutAt = Math.min(timeoutNanos, deadlineNanoTime() - now) + now;
            } else if (timeoutNanos != 0) {
                this.timeoutAt = timeoutNanos + now;
            } else {
                if (!hasDeadline) {
                    throw new AssertionError();
                }
                this.timeoutAt = deadlineNanoTime();
            }
            // Insert into the queue, which is kept sorted by remaining time
            long remainingNanos = this.timeoutAt - now;
            AsyncTimeout prev = head;
            AsyncTimeout next;
            while (true) {
                next = prev.next;
                // Compares durations relative to now, so ordering stays right even if nanoTime
                // values wrap. Equal remaining times go after existing nodes.
                if (next == null || remainingNanos < next.timeoutAt - now) {
                    break;
                }
                prev = next;
            }
            this.next = next;
            prev.next = this;
            // The watchdog sleeps on the first node only, so it is woken only when this node
            // became the new first.
            if (prev == head) {
                AsyncTimeout.class.notify();
            }
        }
    }

    final void exit(boolean throwOnTimeout) {
        try {
            // Throws the timeout exception only when the node had timed out and the caller asked
            // for it.
            if (exit() && throwOnTimeout) {
                throw newTimeoutException(null);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        synchronized (AsyncTimeout.class) {
            AsyncTimeout prev = head;
            while (prev != null) {
                AsyncTimeout next = prev.next;
                if (next == this) {
                    prev.next = this.next;
                    this.next = null;
                    // Still queued, so the watchdog never fired: not timed out.
                    return false;
                }
                prev = next;
            }
            // Missing from the list because the watchdog already unlinked it, which counts as
            // timed out.
            return true;
        }
    }

    @Nullable
    static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout asyncTimeout = head.next;
        if (asyncTimeout == null) {
            long startNanos = System.nanoTime();
            AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
            // Returns head to request shutdown only if the list is still empty and the full idle
            // period passed; otherwise null to retry.
            return (head.next != null || System.nanoTime() - startNanos < IDLE_TIMEOUT_NANOS) ? null : head;
        }
        long waitNanos = asyncTimeout.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            // Splits the wait for wait(long, int). Example: 2,500,000 ns becomes 2 ms plus 500,000
            // ns. Null follows because the list may change while waiting.
            long waitMillis = waitNanos / 1000000;
            AsyncTimeout.class.wait(waitMillis, (int) (waitNanos - (1000000 * waitMillis)));
            return null;
        }
        // The first node has expired: unlink it and hand it to the watchdog.
        head.next = asyncTimeout.next;
        asyncTimeout.next = null;
        return asyncTimeout;
    }

    protected IOException newTimeoutException(@Nullable IOException cause) {
        // Reports "timeout" as an InterruptedIOException, chaining the cause when one is given.
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /**
     * Hook for subclasses; it runs on the watchdog thread, outside the lock.
     */
    protected void timedOut() {
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
