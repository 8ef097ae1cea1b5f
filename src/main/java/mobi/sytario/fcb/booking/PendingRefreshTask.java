/*
 * Confirms the booking again with refresh, but only while the fragment's timeoutHandler is set and
 * the step counter is 2; BookingRequestCallback.onError clears the handler to stop it.
 */
package mobi.sytario.fcb.booking;

class PendingRefreshTask implements Runnable {
    final FcbBookingFragment fragment;

    PendingRefreshTask(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (this.fragment.timeoutHandler != null
                    && this.fragment.viewModel.getItemCount().get() == 2) {
                this.fragment.confirmRequest(true);
            }
        } catch (Exception exception) {}
    }
}
