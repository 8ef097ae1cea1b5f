/*
 * Watches a cloud car booking for one passenger id as a foreground service. A background thread
 * running CloudStatusPollingTask calls requestStatus every 5 seconds. Each request runs the
 * "fcb.ra.psg.get-current-status" action with a PassengerStatusCallback, and isChecking prevents a
 * new request until the callback clears it. A final status goes through the inherited saveState
 * and stopSelf, and onDestroy interrupts the polling thread before the base class reports the
 * result.
 */
package vn.galvevik.sytario.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import org.json.JSONObject;

import login.LoginAction;

import mobi.sytario.bottomsheet.FcbConfig;

import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;

public class CloudBookingService extends BookingServices {

    /**
     * CloudStatusPollingTask checks this thread as its loop condition; onDestroy interrupts it and
     * clears it.
     */
    Thread pollingThread;
    private String passengerId;
    /**
     * Set in requestStatus, and reset by PassengerStatusCallback on failure or when the status is
     * not final; the poller skips a cycle while it is true.
     */
    boolean isChecking;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Interrupting ends the poller's sleep with an exception, which exits its loop, so no
        // request starts after the service is torn down.
        if (this.pollingThread != null) {
            this.pollingThread.interrupt();
            this.pollingThread = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            passengerId = intent.getStringExtra("passengerId");
            SystemClock.currentThreadTimeMillis();
            FcbConfig.getInstance().getRequestCarTimeout();

            showForegroundNotification();

            // A repeated start command interrupts the old poller before replacing it, so the old
            // loop ends at its next sleep.
            if (this.pollingThread != null) {
                this.pollingThread.interrupt();
            }
            this.pollingThread = new Thread(new CloudStatusPollingTask(this));
            this.pollingThread.start();
        } catch (Exception e) {
            // Any setup failure, such as a missing intent, stops the service instead of leaving it
            // in the foreground without a poller.
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Matches the fully qualified class name against ActivityManager's list of running services.
     */
    private static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunning(Context context) {
        return isServiceRunning(context, CloudBookingService.class);
    }


    public static void start(Context context, String passengerId) {
        start5(context, passengerId);
    }

    public static void start5(Context context, String passengerId) {
        try {

            String.valueOf(!isServiceRunning(context, GroundBookingService.class));

            // Starts only when no instance is running, so a second call does not restart polling
            // for a different passenger id.
            if (!isServiceRunning(context, CloudBookingService.class)) {

                Intent intent = new Intent(context, CloudBookingService.class);
                intent.putExtra("passengerId", passengerId);

                // From Android O a background app must use startForegroundService, which in turn
                // requires showForegroundNotification to run promptly in onStartCommand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks a check as in progress before the action is built, so the poller does not overlap
     * requests while this one is pending.
     */
    static void requestStatus(CloudBookingService service) {
        service.isChecking = true;
        try {
            JSONObject param = new JSONObject();
            param.put("passengerId", service.passengerId);

            LoginAction action = new LoginAction("fcb.ra.psg.get-current-status",
                    param, new PassengerStatusCallback(service));
            action.execute();
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds one status result that PassengerStatusCallback fills in before passing its fields to
     * saveState.
     */
    class CloudBookingStatus {
        String status;
        DriverInfoData driverInfo;
        CurrentRequestCarData requestInfo;

        public String getStatus() {
            return status;
        }

        public void setDriverInfo(DriverInfoData driverInfo) {
            this.driverInfo = driverInfo;
        }

        public void setRequestInfo(CurrentRequestCarData requestInfo) {
            this.requestInfo = requestInfo;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
