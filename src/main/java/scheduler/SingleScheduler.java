/*
 * Scheduler backed by one single-thread scheduled executor, created through
 * ScheduledExecutorPurger so that it is purged periodically. Direct tasks go straight to that
 * executor. Workers share the same executor but track their own tasks in a CompositeDisposable, so
 * disposing a worker cancels only its own tasks. Rejected submissions are reported to the RxJava
 * error handler and answered with an empty disposable.
 */
package scheduler;

import io.reactivex.Scheduler;
import app.rx.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.rx.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.ScheduledDirectTask;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {
    final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();
    static final RxThreadFactory threadFactory;

    static {
        Executors.newScheduledThreadPool(0).shutdown();
        // Reads rx2.single-priority (default 5) and clamps it to the Java thread priority range
        // 1..10; for example, 12 becomes 10 and 0 becomes 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5)));
        threadFactory = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleScheduler() {
        RxThreadFactory factory = threadFactory;
        this.executor.lazySet(ScheduledExecutorPurger.newScheduledExecutor(factory));
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new SingleWorker(this.executor.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        ScheduledDirectTask task = new ScheduledDirectTask(Objects.requireNonNull(run, "run is null"));

        try {
            Future future;
            // A zero or negative delay runs as soon as possible through submit instead of
            // schedule.
            if (delay <= 0L) {
                future = this.executor.get().submit(task);
            } else {
                future = this.executor.get().schedule(task, delay, unit);
            }

            // Links the future so that disposing the returned task cancels it.
            task.setFuture(future);
            return task;
        } catch (RejectedExecutionException e) {
            RxJavaPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    static final class SingleWorker extends Scheduler.Worker {
        final ScheduledExecutorService executor;
        final CompositeDisposable tasks;
        /**
         * Volatile so that a dispose on one thread stops schedule calls on other threads.
         */
        volatile boolean disposed;

        SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            EmptyDisposable empty = EmptyDisposable.INSTANCE;
            if (this.disposed) {
                return empty;
            } else {
                ScheduledRunnable sr = new ScheduledRunnable(Objects.requireNonNull(run, "run is null"), this.tasks);
                // The task is added to the container before submission, so a dispose racing with
                // the submission still reaches it; the runnable removes itself when it finishes.
                this.tasks.add(sr);

                try {
                    Future f;
                    if (delay <= 0L) {
                        f = this.executor.submit((Callable)sr);
                    } else {
                        f = this.executor.schedule((Callable)sr, delay, unit);
                    }

                    sr.setFuture(f);
                    return sr;
                } catch (RejectedExecutionException e) {
                    // A rejected submission disposes the whole worker, cancelling every task it
                    // still tracks.
                    this.dispose();
                    RxJavaPlugins.onError(e);
                    return empty;
                }
            }
        }

        @Override
        public void dispose() {
            // Once the flag is set, later calls do nothing.
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
            }

        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
