/*
 * Provides one RxJava scheduler that runs work on the Android main thread. It is created while
 * this class initializes and returned on every call after that.
 */
package app.scheduler;

import io.reactivex.Scheduler;

import io.reactivex.internal.util.ExceptionHelper;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class MainScheduler {

    /**
     * The holder class is first touched by the static block below, so the scheduler is built when
     * MainScheduler loads.
     */
    private static final class SchedulerHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
    private static final Scheduler scheduler;

    static {
        Scheduler call;
        try {
            call = SchedulerHolder.scheduler;
            Objects.requireNonNull(call, "Scheduler Callable returned null");
        } catch (Throwable e) {
            // Any failure is rethrown as an unchecked exception, which fails class initialization
            // and leaves MainScheduler unusable.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        scheduler = call;
    }

    /**
     * Returns the same instance on every call.
     */
    public static Scheduler getScheduler() {
        Scheduler s = scheduler;
        Objects.requireNonNull(s, "scheduler == null");
        return s;
    }
}
