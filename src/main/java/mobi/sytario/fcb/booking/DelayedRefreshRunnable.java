/*
 * Calls confirmRequest on the owner task's fragment with the refresh flag fixed at construction,
 * so the call can be posted to run later.
 */
package mobi.sytario.fcb.booking;

public final class DelayedRefreshRunnable implements Runnable {
    public final PendingRefreshTask owner;
    public final boolean refresh;

    @Override
    public final void run() {
        owner.fragment.confirmRequest(refresh);
    }

    public DelayedRefreshRunnable(PendingRefreshTask owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }
}
