package push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.session.SessionManager;

/**
 * The GCM intent service that GcmBroadcastReceiver hands its intent to under a wake lock: a
 * registration id that came with it is stored as the device's push token, then the wake lock is
 * released.
 */
public class WakefulService extends IntentService {
    public WakefulService() {
        super("WakefulService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String regId = intent.getStringExtra("registration_id");
            if (!TextUtils.isEmpty(regId)) {
                SessionManager.getInstance().setRegId(regId);
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
