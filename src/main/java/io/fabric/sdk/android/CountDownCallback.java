/*
 * Waits for a fixed number of successes, then marks the owner initialized and reports success;
 * each failure is passed on at once and does not count down.
 */
package io.fabric.sdk.android;

import java.util.concurrent.CountDownLatch;

class CountDownCallback implements Callback<Object> {

   final Initializer owner;
    final CountDownLatch latch;

    CountDownCallback(Initializer owner, int count) {
        this.owner = owner;
        this.latch = new CountDownLatch(count);
    }

    public void onSuccess (Object obj) {
        this.latch.countDown();
        // With a count of 2, the second success reaches zero and notifies; any later success also
        // finds zero and notifies again.
        if (this.latch.getCount() == 0) {
            this.owner.initialized.set(true);
            this.owner.initializationCallback.onSuccess(this.owner);
        }
    }

    public void onFailure (Exception exc) {
        Initializer initializer = this.owner;
        initializer.initializationCallback.onFailure(exc);
    }
}
