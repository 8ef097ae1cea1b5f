/*
 * Waits for the service's timeout on a background thread, then starts the booking status check on
 * the main thread; if starting the check throws, the service stops itself. Cancelling the task
 * with interruption ends the sleep early, and a cancelled task skips onPostExecute.
 */
package vn.galvevik.sytario.services;

import android.os.AsyncTask;

class GroundBookingTask extends AsyncTask<Void, Void, Void> {
    final GroundBookingService service;

    GroundBookingTask(GroundBookingService service) {
        this.service = service;
    }
    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(this.service.timeOutMillis);
        } catch (Exception ex) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            this.service.startBookingCheck();

        } catch (Exception ex) {
            this.service.stopSelf();
        }
    }
}
