package vn.galvevik.sytario.map;

public final class RetryTaskRunnable
    implements Runnable
{
    public final CloudMapFragment.RetryCallback owner;

    @Override
    public final void run()
    {
        // Unlike DelayedRetryRunnable, exceptions from the retry propagate here.
        owner.fragment.confirmPickupRequest(true);
    }

    public RetryTaskRunnable(CloudMapFragment.RetryCallback owner)
    {
        this.owner = owner;
    }
}
