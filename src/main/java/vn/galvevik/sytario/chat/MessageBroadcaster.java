/*
 * Delivers a broadcast intent explicitly to each receiver of this app that the package manager
 * resolves for it. ChatService starts it on its own thread, and every send is handed back to the
 * main looper. Receivers of other packages and entries without activityInfo are skipped. With no
 * matches it returns without sending anything.
 */
package vn.galvevik.sytario.chat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;

class MessageBroadcaster implements Runnable {

    final Intent intent;
    final ChatService service;

    MessageBroadcaster(ChatService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            // Lists receivers declared in manifests; receivers registered at runtime are not
            // returned here.
            List receivers = this.service.getApplicationContext().getPackageManager().queryBroadcastReceivers(this.intent, 0);
            Iterator iterator = receivers.iterator();

            // Send an explicit copy of the intent to each matching receiver of this app
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                ResolveInfo info = (ResolveInfo)iterator.next();
                if (info.activityInfo == null
                        || !this.service.getPackageName().equals(info.activityInfo.applicationInfo.packageName)) {
                    continue;
                }
                // A fresh copy for each receiver, so setting one component does not affect the
                // next. The explicit component also reaches manifest receivers on Android versions
                // that no longer deliver implicit broadcasts to them.
                final Intent target = new Intent(this.intent);
                target.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            service.getApplicationContext().sendBroadcast(target);
                        } catch (Exception ignored) {
                        }

                    }
                });
            } while(true);
        } catch (Exception ignored) {
        }
    }

 }
