/*
 * Runnable that re-issues the fragment's pickup confirmation through confirmPickupRequest(true),
 * catching any exception so it does not reach the thread running it.
 */
package vn.galvevik.sytario.map;

class DelayedRetryRunnable
    implements Runnable
{

    final CloudMapFragment fragment;

    DelayedRetryRunnable(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void run()
    {
        try
        {
            fragment.confirmPickupRequest(true);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
