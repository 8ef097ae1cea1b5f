/*
 * Runs RxJava work on an Android Handler's thread. Direct tasks and worker tasks are both wrapped
 * in ScheduledRunnable, which sends errors to RxJavaPlugins and can be cancelled alone. A worker
 * tags its messages with itself, so disposing it removes all of its pending tasks at once.
 */
package app.scheduler;

import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import app.rx.disposables.EmptyDisposable;

import io.reactivex.plugins.RxJavaPlugins;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * No disposed state here: the task is queued at once, and the returned handle removes only
     * this task.
     */
    @Override public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        handler.postDelayed(scheduled, unit.toMillis(delay));
        return scheduled;
    }

    /**
     * A worker shares its handler with others, so its own messages are told apart by the worker
     * object set as their token.
     */
    private static final class HandlerWorker extends Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");

            // A disposed worker queues nothing and returns an already-empty disposable.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            // sendMessageDelayed is used instead of postDelayed so the message can carry the
            // worker token.
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removal in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        /**
         * The flag is set before removal, so a schedule call racing with this sees it on its
         * second check and removes its own task.
         */
        @Override public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler handler;
        private final Runnable delegate;
        private volatile boolean disposed; // Tracked solely for isDisposed().

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override public void dispose() {
            // Since a handler is shared, we can only remove *this* runnable instead of using the
            // dispose-callbacks-and-messages method.
            disposed = true;
            handler.removeCallbacks(this);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }

        /**
         * run does not check disposed; a disposed task is stopped only by being taken off the
         * handler queue.
         */
        @Override public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                // Errors, Throwables included, go to the global RxJava error hook instead of
                // escaping into the handler's looper.
                RxJavaPlugins.onError(t);
            }
        }
    }
}
