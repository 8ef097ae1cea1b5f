/*
 * Runs a background booking service for a passenger: startBookingService starts it only when it is
 * not already running, as a foreground service on Android 8 and later, with the passenger id as an
 * extra. Each start command replaces the worker thread with a new PollingRunnable, fetchBookings
 * posts the current user's id with a PassengerStatusCallback listener, and handleRequestState
 * saves the state and stops the service once the status is anything but CAR_REQUESTING. onDestroy
 * interrupts the worker.
 */
package mobi.sytario.fcb.smb;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.List;

import app.config.ApiRequest;
import login.LoginTask;
import mobi.sytario.bottomsheet.FcbConfig;
import app.session.UserProfile;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.sytario.services.BookingServices;

public class SmbBookingService extends BookingServices {
    /**
     * Any status except CAR_REQUESTING, IDLE included, saves the state, stops the service and
     * returns true; CAR_REQUESTING returns false, as does a null status, which throws inside the
     * try.
     */
    final boolean handleRequestState(RequestState info) {
        try {
            String status = info.getStatus();
            if (status.equals("IDLE") || !status.equals("CAR_REQUESTING")) {
                saveState(info.status, info.driverInfo, info.carData);
                stopSelf();
                return true;
            }
        } catch (Exception exception) { }
        return false;
    }

    /* ================== Helper methods ================== */
    /**
     * Check whether a service is currently running
     *
     * @param context Context used to get the ActivityManager system service
     * @param clazz   The class of the Service
     * @return true if the service is currently running, false otherwise
     */
    private static boolean isServiceRunning(Context context, Class<?> clazz) {

        // True when any running service's class name equals clazz's name; Integer.MAX_VALUE keeps
        // the list from being capped.
        boolean running = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxServices = Integer.MAX_VALUE;
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(maxServices);

        for (ActivityManager.RunningServiceInfo service : services) {
            if (clazz.getName().equals(service.service.getClassName())) {
                running = true;
            }
        }
        return running;
    }

    /* ----------------- Public API ----------------- */
    public static void startBookingService(Context context, String passengerId) {
        try {
            String status = String.valueOf(!isServiceRunning(context, SmbBookingService.class));
            // A running service is not started again, so repeated calls keep the current worker.
            // From Android 8 a started service must go foreground promptly; onStartCommand calls
            // showForegroundNotification before starting its worker.
            if (!isServiceRunning(context, SmbBookingService.class)) {
                Intent i = new Intent(context, SmbBookingService.class);
                i.putExtra("passengerId", passengerId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            }
        } catch (Exception ex) { }
    }

    /**
     * Replaced on each start command and interrupted and dropped on destroy.
     */
    Thread worker;
    /**
     * Set by fetchBookings when it sends a request.
     */
    boolean busy;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String passengerId = intent.getStringExtra("passengerId");
            long startTime = SystemClock.currentThreadTimeMillis();
            long timeout = FcbConfig.getInstance().getRequestCarTimeout();
            showForegroundNotification();
            // Interrupting only signals the previous thread, which must notice it to end.
            if (worker != null) {
                worker.interrupt();
            }
            worker = new Thread(new PollingRunnable(this));
            worker.start();
        } catch (Exception ignore) {
            // Any failure, a null intent included, stops the service.
            stopSelf();
        }
        // The system does not restart the service after killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.onDestroy();
    }

    static void fetchBookings(final SmbBookingService service) {
        // Marks busy before building the request; a failure while building it is swallowed.
        service.busy = true;
        try {
            JSONObject body = new JSONObject();
            body.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            ApiRequest.Builder apiRequestBuilder = new ApiRequest.Builder(LoginTask.class);
            apiRequestBuilder.setUrl("fmm.bkbd.bkbd-get-all");
            apiRequestBuilder.setBody(body);
            apiRequestBuilder.setType(1);
            apiRequestBuilder.setListener(new PassengerStatusCallback(service));
            apiRequestBuilder.build().start2();
        } catch (Exception exception) { }
    }

    /* ================== Result model ================== */
    class RequestState {
        private String status;
        private DriverInfoData driverInfo;
        private CurrentRequestCarData carData;
        public String getStatus() {
            return status;
        }
        public void setDriverInfo(DriverInfoData data) {
            this.driverInfo = data;
        }
        public void setCarData(CurrentRequestCarData data) {
            this.carData = data;
        }
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
