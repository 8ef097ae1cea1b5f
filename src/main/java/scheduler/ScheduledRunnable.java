/*
 * Wraps a task run on an executor so that it can be cancelled and removed from its parent
 * container when it finishes or is disposed. Three atomic slots track state, and the parent and
 * future slots end in marker objects, so run, dispose and setFuture can race from different
 * threads. The caller creates it with a parent, submits it, and then hands the returned future to
 * setFuture; if dispose came first, setFuture cancels that future at once.
 */
package scheduler;

import io.reactivex.disposables.Disposable;
import app.rx.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slot 0 holds the parent container, slot 1 the future, slot 2 the running thread.
public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
   /**
    * These are marker values for the parent slot (DISPOSED_PARENT, FINISHED) and for the future
    * slot (the two CANCELLED values, FINISHED), and they are compared by identity only.
    */
   static final Object DISPOSED_PARENT = new Object();
   static final Object CANCELLED_NO_INTERRUPT = new Object();
   static final Object CANCELLED_INTERRUPT = new Object();
   static final Object FINISHED = new Object();
   final Runnable task;

   public ScheduledRunnable(Runnable task, DisposableContainer parent) {
      super(3);
      this.task = task;
      this.lazySet(0, parent);
   }

   /**
    * If the task already finished, the future is ignored. If dispose ran first, the future is
    * cancelled with the same interrupt choice. Otherwise the future is stored, retrying when
    * another thread changed the slot in the meantime.
    */
   public void setFuture(Future<?> future) {
      Object state;
      do {
         state = this.get(1);
         if (state == FINISHED) {
            return;
         }

         if (state == CANCELLED_NO_INTERRUPT) {
            future.cancel(false);
            return;
         }

         if (state == CANCELLED_INTERRUPT) {
            future.cancel(true);
            return;
         }
      } while(!this.compareAndSet(1, state, future));

   }

   public Object call() {
      this.run();
      return null;
   }

   public void dispose() {
      while(true) {
         Object state = this.get(1);
         if (state != FINISHED && state != CANCELLED_NO_INTERRUPT && state != CANCELLED_INTERRUPT) {
            boolean interrupt;
            // A task disposing itself from its own running thread is not interrupted; any other
            // caller asks for an interrupt.
            if (this.get(2) != Thread.currentThread()) {
               interrupt = true;
            } else {
               interrupt = false;
            }

            Object cancelled;
            if (interrupt) {
               cancelled = CANCELLED_INTERRUPT;
            } else {
               cancelled = CANCELLED_NO_INTERRUPT;
            }

            if (!this.compareAndSet(1, state, cancelled)) {
               continue;
            }

            // Null means no future was set yet; setFuture will later see the CANCELLED marker and
            // cancel the future itself.
            if (state != null) {
               ((Future)state).cancel(interrupt);
            }
         }

         Object parent;
         // Detaches from the parent at most once; a finished, already disposed or parentless task
         // leaves the container untouched.
         do {
            parent = this.get(0);
            if (parent == FINISHED) {
               return;
            }

            if (parent == DISPOSED_PARENT) {
               return;
            }

            if (parent == null) {
               return;
            }
         } while(!this.compareAndSet(0, parent, DISPOSED_PARENT));

         ((DisposableContainer)parent).delete(this);
         return;
      }
   }

   /**
    * Also reports disposed after a normal finish, because both end states live in the parent slot.
    */
   public boolean isDisposed() {
      Object parent = this.get(0);
      return parent == DISPOSED_PARENT || parent == FINISHED;
   }

   public void run() {
      // Records the running thread so that dispose can tell a self-dispose from an outside one.
      this.lazySet(2, Thread.currentThread());

      try {
         this.task.run();
      } catch (Throwable error) {
         try {
            // A task error goes to the global RxJava error handler instead of propagating to the
            // executor.
            RxJavaPlugins.onError(error);
            return;
         } finally {
            this.lazySet(2, (Object)null);
            Object parent = this.get(0);
            // Marks the task finished and removes it from the parent, unless dispose already
            // detached it.
            if (parent != DISPOSED_PARENT && this.compareAndSet(0, parent, FINISHED) && parent != null) {
               ((DisposableContainer)parent).delete(this);
            }

            Object state;
            do {
               state = this.get(1);
            } while(state != CANCELLED_NO_INTERRUPT && state != CANCELLED_INTERRUPT && !this.compareAndSet(1, state, FINISHED) && state != CANCELLED_NO_INTERRUPT && state != CANCELLED_INTERRUPT);

         }
      }

      this.lazySet(2, (Object)null);
      Object current = this.get(0);
      if (current != DISPOSED_PARENT && this.compareAndSet(0, current, FINISHED) && current != null) {
         ((DisposableContainer)current).delete(this);
      }

      // Sets the future slot to FINISHED unless it is already cancelled, retrying on contention.
      do {
         current = this.get(1);
      } while(current != CANCELLED_NO_INTERRUPT && current != CANCELLED_INTERRUPT && !this.compareAndSet(1, current, FINISHED) && current != CANCELLED_NO_INTERRUPT && current != CANCELLED_INTERRUPT);

   }
}
