// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not
// served). No FCM connection exists here: deliver() hands a push to the app's service as the
// platform does, by creating the service its manifest registers for
// com.google.firebase.MESSAGING_EVENT and calling onMessageReceived on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Delivers the push to the app's registered messaging service, as the platform would. */
    public static void deliver(Context context, RemoteMessage message) {
        FirebaseMessagingService service = create(context);
        service.onMessageReceived(message);
        service.onDestroy();
    }

    /** Hands a new registration token to the app's registered messaging service. */
    public static void deliverToken(Context context, String token) {
        FirebaseMessagingService service = create(context);
        service.onNewToken(token);
        service.onDestroy();
    }

    private static FirebaseMessagingService create(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no service registered for " + ACTION);
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
