package mobi.sytario.call.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.milatro.call.MilatroCall;

import mobi.sytario.call.ui.InCallActivity;

/**
 * The in-app call under way, if any: the one InCallActivity places or the one the SDK reports
 * coming in, which opens InCallActivity. Only one call runs at a time; another incoming call is
 * refused as busy.
 */
public class CallManager {
    private static CallManager instance;
    private MilatroCall call;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /** Signs the call client in (a call push: the call service has a call for this user). */
    public void connect(Context context, String appSecretKey, String fcmToken) {
        CallClient.getInstance().login(context, appSecretKey, fcmToken);
    }

    /** A call is placed or ringing or answered and has not ended. */
    public synchronized boolean isInCall() {
        if (call == null) {
            return false;
        }
        MilatroCall.SignalingState state = call.getState();
        return state != MilatroCall.SignalingState.ENDED && state != MilatroCall.SignalingState.BUSY;
    }

    public synchronized MilatroCall getCall() {
        return call;
    }

    public synchronized void setCall(MilatroCall call) {
        this.call = call;
    }

    public synchronized void onIncomingCall(MilatroCall incoming) {
        if (isInCall()) {
            incoming.reject();
            return;
        }
        call = incoming;
        Context context = incoming.getContext();
        Intent intent = new Intent(context, InCallActivity.class);
        intent.putExtra("incoming", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The SDK reports on its own thread; the screen is started from the main thread.
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
    }
}
