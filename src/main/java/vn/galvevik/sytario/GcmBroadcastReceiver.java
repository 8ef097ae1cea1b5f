/*
 * Forwards each received push intent to WakefulService in this app's package through
 * startWakefulService, which holds a wake lock until the service releases it. It then reports
 * RESULT_OK as the broadcast result.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import push.WakefulService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String regId = intent.getExtras().getString("registration_id");
    System.out.println("GcmBroadcastReceiver----regId received");
    TextUtils.isEmpty(regId);
    startWakefulService(context, (intent.setComponent(new ComponentName(context.getPackageName(),
      WakefulService.class.getName()))));
    setResultCode(Activity.RESULT_OK);
  }
}
