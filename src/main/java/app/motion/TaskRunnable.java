/*
 * Wraps one of two deferred calls in a Runnable. kind picks the call: 0 calls p_2.a, and any other
 * value calls TopHomeFragment.updateBanners. target is cast to the receiver type and payload to
 * the argument type, so a mismatch with kind throws ClassCastException when run() is called.
 */
package app.motion;

import android.view.View;

import androidx.constraintlayout.motion.widget.p_2;

import java.util.List;

import mobi.sytario.mama.home.TopHomeFragment;

public final class TaskRunnable implements Runnable {

    /* Kind of task */
    public final int kind;

    /* Object to invoke the task on */
    public final Object target;

    /* Payload for the task */
    public final Object payload;

    /**
     * Argument order is target, payload, kind. All three fields are final, so the task is fixed at
     * construction.
     */
    public TaskRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                p_2.a((p_2) this.target, (View[]) this.payload);
                return;
            default:
                TopHomeFragment.updateBanners((TopHomeFragment) this.target, (List) this.payload);
                return;
        }
    }
}
