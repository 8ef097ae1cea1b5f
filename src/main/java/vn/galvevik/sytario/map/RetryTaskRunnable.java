/*
 * Runnable that calls confirmPickupRequest(true) on its owner fragment; unlike
 * DelayedRetryRunnable, exceptions from the call propagate to the running thread.
 */
package vn.galvevik.sytario.map;

public final class RetryTaskRunnable
    implements Runnable
{
    public final CloudMapFragment owner;

    @Override
    public final void run()
    {
        owner.confirmPickupRequest(true);
    }

    public RetryTaskRunnable(CloudMapFragment owner)
    {
        this.owner = owner;
    }
}
