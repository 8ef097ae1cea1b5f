/*
 * Keeps one WebSocket client alive while any caller holds the service. acquire starts the service
 * and raises a static count, release lowers it and stops the service once it reaches zero or
 * below, and restartIfRunning starts it again only while the count is positive. Each start command
 * creates and connects a WssClient if a connection URL is configured; otherwise it schedules a
 * 10-second retry. A local-broadcast receiver replaces the client when the configured URL changes,
 * and onDestroy closes the client, cancels any retry and unregisters both receivers.
 */
package vn.galvevik.sytario;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import socket.WssClient;
import app.config.ConfigCache;
import app.model.PushMessage;

public class SytaRioService extends Service {

    public static final int ZERO = 0;
    // Number of callers that currently need the service running
    private static int referenceCount = 0;

    private WssClient wssClient;
    private Handler retryHandler;
    // Connects once a connection URL has been configured
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so a later onStartCommand can schedule a new retry. The retry runs
            // once and does not reschedule itself if the URL is still empty.
            retryHandler = null;
            if (!TextUtils.isEmpty(ConfigCache.getValue("fmm.mur.wss.connection-url")) && wssClient == null) {
                connect(SytaRioService.this);
            }
        }
    };

    public static void restartIfRunning(Context context) {
        // A positive count means some caller still holds the service; at 0 or below nothing is
        // started.
        if (referenceCount > 0) {
            startServiceSafely(context);
        }
    }

    public static void startServiceSafely(Context context) {
        // On IllegalStateException it retries after 3000 ms on a Handler for the calling thread's
        // looper, with no limit on attempts. Any other exception drops the start.
        try {
            context.startService(new Intent(context, SytaRioService.class));
        } catch (IllegalStateException e) {
            // The service cannot be started right now, try again later
            new Handler().postDelayed(() -> startServiceSafely(context), 3000L);
        } catch (Exception ignored) {
        }
    }

    public static void acquire(Context context) {
        startServiceSafely(context);
        // The count rises even when the start attempt failed, so acquire and release must stay
        // paired. Example: two acquires and one release leave 1, which keeps the service running.
        referenceCount++;
    }

    public static void release(Context context) {
        referenceCount--;
        // Releasing more often than acquiring drives the count below zero. Each such release calls
        // stopService again, and later acquires must bring the count back above zero before
        // restartIfRunning acts.
        if (referenceCount <= 0) {
            try {
                context.stopService(new Intent(context, SytaRioService.class));
            } catch (Exception ex) {
            }
        }
    }

    // Drops the socket client when the configured connection URL changes
    private BroadcastReceiver urlChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null cached URL throws here and is swallowed below, which leaves the current
                // client in place. The replacement client connects to the new URL.
                if (wssClient != null
                        && !ConfigCache.getValue("fmm.mur.wss.connection-url").equals(wssClient.getConnectionUrl())) {
                    // 1000 is the WebSocket normal-closure code.
                    wssClient.close(1000, "");
                    connect(SytaRioService.this);
                }
            } catch (Exception e) {

            }

        }
    };

    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("vn.galvevik.mobi.sytario.sytario.SytaRioService.SEND".equals(intent.getAction())) {
                    intent.getStringExtra("data");
                    intent.getStringExtra("bind");
                    int statusInt = 0;

                    Context ctx = SytaRioService.this;
                    int status = ZERO;
                    String statusMessage = SytaRioService.this.getResources().getString(R.string.no_connect);
                    ConnectivityManager cm = (ConnectivityManager) ctx
                            .getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetwork != null && wifiNetwork.isConnected()) {
                        statusInt = 1;
                    } else {
                        NetworkInfo mobileNetwork = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileNetwork != null && mobileNetwork.isConnected()) {
                            statusInt = 1;
                        }
                    }
                    if (statusInt == status) {
                        TextUtils.isEmpty(statusMessage);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("vn.galvevik.mobi.sytario.sytario.SytaRioService.SEND");
        // Both receivers are registered on the application context's LocalBroadcastManager, the
        // same instance that onDestroy unregisters from.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(sendReceiver, filter);

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(urlChangeReceiver,
                new IntentFilter("mobi.sytario.core.httpclient.cloud.EndPointData.DATA_READY"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(sendReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(urlChangeReceiver);
            if (wssClient != null) {
                wssClient.close(1000, null);
                wssClient = null;
            }
            if (retryHandler != null) {
                retryHandler.removeCallbacks(retryRunnable);
                retryHandler = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With a client already present, a repeated start takes the else branch and may schedule a
        // retry, which then finds the client and does nothing.
        if (!TextUtils.isEmpty(ConfigCache.getValue("fmm.mur.wss.connection-url"))
                && wssClient == null) {
            wssClient = new WssClient();
            wssClient.connect(new SytaRioServiceListener(this));
            // A pending retry is cancelled once a client exists, so it does not run.
            if (retryHandler != null) {
                retryHandler.removeCallbacks(retryRunnable);
                retryHandler = null;
            }
        } else if (retryHandler == null) {
            retryHandler = new Handler();
            retryHandler.postDelayed(retryRunnable, 10000L);
        }

        // The system does not recreate the service after killing it; it runs again only when
        // started anew.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers use acquire and release.
        return null;
    }

    /**
     * Replaces wssClient without closing any previous client; the retry calls it when the field is
     * null, the URL change after closing the old client.
     */
    static void connect(SytaRioService service) {
        service.wssClient = new WssClient();
        service.wssClient.connect(new SytaRioServiceListener(service));
    }

    /**
     * Null or empty suffixes are skipped and the kept ones are upper-cased, but the prefix is not.
     * For example, ("ride", "", "status") gives "mobi.sytario.core.wss.RIDE.STATUS".
     */
    public static String buildWssTopic(String... suffixes) {
        // With no non-empty suffix the result is the bare prefix with no trailing dot.
        StringBuilder topic = new StringBuilder();
        for (String suffix : suffixes) {
            if (!TextUtils.isEmpty(suffix)) {
                topic.append(".").append(suffix);
            }
        }
        return "mobi.sytario.core.wss" + topic.toString().toUpperCase();
    }

    public static PushMessage getSerializedData(Intent intent) {
        try {
            // Returns null when the extra is absent, and also when it holds something other than a
            // PushMessage, since the failed cast is caught.
            return (PushMessage) intent.getSerializableExtra("data");
        } catch (Exception e) {
            return null;
        }
    }
}
