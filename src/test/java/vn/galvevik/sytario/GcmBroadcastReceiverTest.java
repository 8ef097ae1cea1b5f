package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.session.SessionManager;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import push.WakefulService;

/** A GCM registration reaching the app: the receiver hands it to WakefulService, which keeps the registration id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class GcmBroadcastReceiverTest {

    @Test
    public void registrationIdIsKeptAsThePushToken() {
        FastMamaApplication app = FastMamaApplication.getInstance();
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("registration_id", "gcm-reg-1");
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(registration, 0);
        assertEquals(GcmBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(registration);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WakefulService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(WakefulService.class, started).create().handleIntent();
        assertEquals("gcm-reg-1", SessionManager.getInstance().getRegId());
    }
}
