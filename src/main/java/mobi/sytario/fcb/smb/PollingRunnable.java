/*
 * While the service's worker thread is alive, waits five seconds and then fetches bookings unless
 * the service is busy. An interrupt ends the loop.
 */
package mobi.sytario.fcb.smb;

class PollingRunnable implements Runnable {
    final SmbBookingService service;

    PollingRunnable(SmbBookingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            while (this.service.worker.isAlive()) {
                Thread.sleep(5000L);
                if (!this.service.busy) {
                    SmbBookingService.fetchBookings(this.service);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
