/*
 * Scheduler that runs work on the calling thread instead of a pool. Direct scheduling runs the
 * task immediately, sleeping first when a delay is given. Each worker keeps a priority queue
 * ordered by due time and then by submission order. The first schedule call on a worker drains the
 * queue, and tasks queued by nested calls run after the current one returns, so work runs in order
 * without deep recursion. Delayed worker tasks are wrapped so that they sleep until due and skip
 * running once the worker is disposed.
 */
package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.rx.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {
   public static final int DEFAULT_PRIORITY = 0;
   private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

   TrampolineScheduler() {
   }

   public Scheduler.Worker createWorker() {
      return new TrampolineWorker();
   }

   @Override
   public Disposable scheduleDirect(Runnable run) {
      run.run();
      return EmptyDisposable.INSTANCE;
   }

   @Override
   public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
      try {
         // Blocks the calling thread for the whole delay. An interrupt restores the interrupt
         // flag, reports the exception and skips the task.
         unit.sleep(delay);
         Objects.requireNonNull(run, "run is null");
         run.run();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         RxJavaPlugins.onError(e);
      }

      return EmptyDisposable.INSTANCE;
   }

   static final class SleepingRunnable implements Runnable {
      private final Runnable delegate;
      private final TrampolineWorker worker;
      private final long execTime;
      
      SleepingRunnable(Runnable delegate, TrampolineWorker worker, long execTime) {
         this.delegate = delegate;
         this.worker = worker;
         this.execTime = execTime;
      }
      
      public void run() {
         // Disposal is checked both before and after sleeping, so disposing during the wait
         // prevents the run.
         if (!this.worker.disposed) {
            long now = this.worker.now(TimeUnit.MILLISECONDS);
            long target = this.execTime;
            if (target > now) {
               try {
                  // Sleeps only for the remaining time; for example, a task due at 1500 ms with
                  // now at 1200 ms sleeps 300 ms, while a past due time runs at once.
                  Thread.sleep(target - now);
               } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
                  RxJavaPlugins.onError(e);
                  return;
               }
            }

            if (!this.worker.disposed) {
               this.delegate.run();
            }
         }

      }
   }

   static final class TimedRunnable implements Comparable {
      final Runnable run;
      final long execTime;
      final int sequence;
      volatile boolean disposed;

      TimedRunnable(Runnable run, Long execTime, int sequence) {
         this.run = run;
         this.execTime = execTime;
         this.sequence = sequence;
      }

      /**
       * Orders by due time and then by sequence, so tasks due in the same millisecond run in
       * submission order; for example, (1000, 3) sorts before (1000, 5).
       */
      public int compareTo(Object other) {
         TimedRunnable that = (TimedRunnable)other;
         int result;
         if (this.execTime < that.execTime) {
            result = -1;
         } else if (this.execTime > that.execTime) {
            result = 1;
         } else {
            result = 0;
         }

         if (result == 0) {
            int mySequence = this.sequence;
            int otherSequence = that.sequence;
            if (mySequence < otherSequence) {
               result = -1;
            } else if (mySequence > otherSequence) {
               result = 1;
            } else {
               result = 0;
            }
         }

         return result;
      }
   }

   static final class TrampolineWorker extends Scheduler.Worker {
      final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();
      /**
       * Counts pending drain requests; a nonzero value means a drain loop is already running.
       */
      private final AtomicInteger wip = new AtomicInteger();
      /**
       * Gives each enqueued task an increasing sequence number for tie-breaking.
       */
      final AtomicInteger counter = new AtomicInteger();
      volatile boolean disposed;

      TrampolineWorker() {
      }

      public Disposable schedule(Runnable run) {
         return this.enqueue(run, this.now(TimeUnit.MILLISECONDS));
      }

      @Override
      public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
         long now = this.now(TimeUnit.MILLISECONDS);
         // Converts the delay into an absolute due time in milliseconds, which is used both for
         // queue order and for the sleep.
         long execTime = unit.toMillis(delay) + now;
         return this.enqueue(new SleepingRunnable(run, this, execTime), execTime);
      }

      Disposable enqueue(Runnable run, long execTime) {
         EmptyDisposable empty = EmptyDisposable.INSTANCE;
         if (this.disposed) {
            return empty;
         } else {
            TimedRunnable timedRunnable = new TimedRunnable(run, execTime, this.counter.incrementAndGet());
            this.queue.add(timedRunnable);
            // Only the first caller drains the queue; nested calls just enqueue.
            if (this.wip.getAndIncrement() == 0) {
               // missed holds how many increments this loop has accounted for. When the queue
               // looks empty, the loop subtracts them and exits only if no new enqueue arrived in
               // the meantime.
               int missed = 1;
               int remaining;
               do {
                  if (this.disposed) {
                     // Disposal drops all queued tasks at the next loop turn.
                     this.queue.clear();
                     return empty;
                  }

                  timedRunnable = this.queue.poll();
                  if (timedRunnable == null) {
                     missed = this.wip.addAndGet(-missed);
                     remaining = missed;
                     if (missed == 0) {
                        return empty;
                     }
                  } else {
                     // Skips tasks that were cancelled through RemoveTask but were still polled.
                     if (!timedRunnable.disposed) {
                        timedRunnable.run.run();
                     }

                     remaining = missed;
                  }

                  missed = remaining;
               } while(true);
            } else {
               // Nested or concurrent callers get a disposable that marks the task and removes it
               // from the queue; the draining caller gets an empty one because its task has
               // already run.
               return Disposables.fromRunnable(new TrampolineScheduler.TrampolineWorker.RemoveTask(timedRunnable));
            }
         }
      }

      public void dispose() {
         // Does not clear the queue itself; the drain loop clears it on its next turn.
         this.disposed = true;
      }

      public boolean isDisposed() {
         return this.disposed;
      }

      final class RemoveTask implements Runnable {
         final TimedRunnable task;
         
         RemoveTask(TimedRunnable task) {
            this.task = task;
         }

         public void run() {
            this.task.disposed = true;
            TrampolineWorker.this.queue.remove(this.task);
         }
      }
   }
}
