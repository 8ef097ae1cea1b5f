/*
 * Watches a ground car booking. After a timeout, which is 30 seconds unless the start intent's
 * "timeOut" extra sets another value, GroundBookingTask runs the inherited startBookingCheck. A
 * local broadcast whose JSON data has serviceName VEHICLE_ACCEPT_REQUEST starts the check sooner.
 * Results then follow the base class path through saveState, stopSelf and onDestroy.
 */
package vn.galvevik.sytario.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public class GroundBookingService extends BookingServices {


    long timeOutMillis = 1000 * 30; // 30 seconds
    private AsyncTask<Void, Void, Void> bookingTask = null;

    @Override
    public void onCreate() {

        // The receiver is registered before any start command so an acceptance broadcast is not
        // missed; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("mobi.sytario.sytario.SytaRioService.RECEIVE"));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);

        if (bookingTask != null) {
            bookingTask.cancel(true);
            bookingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            this.timeOutMillis = intent.getLongExtra("timeOut", 1000 * 30); // 30 seconds
            showForegroundNotification();

            // Only the first start command launches the timer. Later starts update timeOutMillis
            // but do not start a second task.
            if (bookingTask == null) {
                bookingTask = new GroundBookingTask(this);
                // THREAD_POOL_EXECUTOR runs this wait in parallel with other AsyncTasks instead of
                // queueing it on the default serial executor.
                bookingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception ex) {
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The "data" extra must be a JSON object string with a serviceName; missing,
                // malformed or other messages are ignored.
                String data = intent.getStringExtra("data");
                JSONObject response = new JSONObject(data);
                String serviceName = response.getString("serviceName");

                if (serviceName.equals("VEHICLE_ACCEPT_REQUEST")) {
                    GroundBookingService.this.startBookingCheck();
                }
            } catch (Exception ex) {
            }
        }
    };
}
