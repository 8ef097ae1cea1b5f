/*
 * Runs the polling loop for CloudBookingService. Every 5 seconds it requests a status unless one
 * is still in progress, and it stops when its thread is interrupted, because the sleep then throws
 * and the loop exits.
 */
package vn.galvevik.sytario.services;

class CloudStatusPollingTask implements Runnable {
    final CloudBookingService service;

    CloudStatusPollingTask(CloudBookingService service){
        this.service=service;
    }

    @Override
    public void run() {
        try {
            while (this.service.pollingThread.isAlive()) {
                Thread.sleep(5000);

                if (!this.service.isChecking) {
                    CloudBookingService.requestStatus(this.service);
                }
            }
        } catch (Exception e) {

        }
    }
}
