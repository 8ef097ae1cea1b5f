/*
 * Routes feature services to the screens that serve them. registerServices stores each service by
 * type in a static map and queues deferred installs for feature modules not yet installed.
 * launchByType only finds services registered before it. launchService opens a web page when the
 * service has a URL. Otherwise it switches on the type to start an activity by class name or show
 * a dialog, and it falls back to NoServiceActivity. Deep links with host "fcb" open the main
 * activity only for clients that have a FAST_BIKE service.
 */
package app.launcher;

import app.session.SessionManager;
import app.session.UserProfile;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.home.activities.NoServiceActivity;

import vn.galvevik.common.objects.SytaRioFeatureService;
import vn.galvevik.sytario.WebActivity;
import vn.galvevik.sytario.luxpackage.LuxIntroWebActivity;

public class FeatureServiceRouter {
    /**
     * Keyed by getType(); registering two services of the same type keeps the later one.
     */
    private static final Map<String, SytaRioFeatureService> servicesByType = new HashMap();
    public static final int defaultFlag = 0;

    public static void registerServices(List<SytaRioFeatureService> services) {
        // Services whose feature name is null need no module and are never queued.
        List<String> unregistedFeatureNames = new ArrayList<>();
        for (SytaRioFeatureService service : services) {
            servicesByType.put(service.getType(), service);
            if (service.getFeatureName() != null && !FastMamaApplication.getInstance().getSplitInstallManager().getInstalledModules().contains(service.getFeatureName())) {
                unregistedFeatureNames.add(service.getFeatureName());
            }
        }
        // All missing modules are requested in one deferred install, and only when at least one is
        // missing.
        if (!unregistedFeatureNames.isEmpty()) {
            FastMamaApplication.getInstance().getSplitInstallManager().deferredInstall(unregistedFeatureNames);
        }
    }

    public static String getMainActivityClassName() {
        // Only a value of exactly 1 selects the V2 class; any other value gives the classic main
        // activity.
        return UserProfile.getCurrent().getSmbEnabled() == 1 ? "mobi.sytario.fcb.smb.FcbMainActivityV2" : "mobi.sytario.fcb.FcbMainActivity";
    }

    public static void handleFcbDeepLink(BaseActivity activity, Uri uri) {
        // A null host and any host other than "fcb" both end here without navigating.
        if (uri.getHost() == null || !"fcb".equals(uri.getHost())) {
            return;
        }
        boolean hasAccess = false;
        // Scans the current client's services and stops at the first FAST_BIKE. A client with only
        // FAST_CAR, for example, is not routed.
        Iterator<SytaRioFeatureService> it = SessionManager.getInstance().getClient().getFeatureServices().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().getType().equals("FAST_BIKE")) {
                hasAccess = true;
                break;
            }
        }
        if (hasAccess) {
            startActivityByName(activity, getMainActivityClassName());
        }
    }

    public static void startActivityByName(BaseActivity activity, String className) {
        Intent intent = new Intent();
        // The class is named by string within this app's package, so it is resolved only when the
        // activity starts.
        intent.setClassName(activity.getPackageName(), className);
        // An existing instance is brought
        // forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public static void startFcbMain(BaseActivity activity, SytaRioFeatureService service) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), getMainActivityClassName());
        // With a null service the main activity starts with no type or extra.
        if (service != null) {
            intent.putExtra("type", service.getType());
            intent.putExtra("extra", service.getExtra());
        }
        activity.startActivity(intent);
    }

    private static void startActivityWithService(BaseActivity activity, String className, SytaRioFeatureService service) {
        Intent intent = new Intent();
        // The sub-service list is serialised with Gson so it can travel as one string extra.
        String subService = new Gson().toJson(service.subServiceList);
        intent.setClassName(activity.getPackageName(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("jsonInfoUrlVi", service.getJsonInfoUrlVi());
        intent.putExtra("jsonInfoUrlEn", service.getJsonInfoUrlEn());
        intent.putExtra("subService", subService);
        activity.startActivity(intent);
    }

    public static void startLuxFeature(Activity activity) {
        Intent intent = new Intent();
        // Uses the application's package name, so any Activity, not only a BaseActivity, can
        // launch it.
        intent.setClassName(FastMamaApplication.getInstance().getPackageName(), getMainActivityClassName());
        intent.putExtra("type", "FAST_LUX");
        activity.startActivity(intent);
    }

    public static void launchByType(BaseActivity activity, final String type) {
        // An unregistered type does nothing at all; it does not reach the NoServiceActivity
        // fallback.
        if (servicesByType.get(type) != null) {
            launchService(activity, servicesByType.get(type));
        }
    }

    public static void launchService(BaseActivity activity, SytaRioFeatureService service) {
        // Any exception in this block, including a failed start, falls through to the
        // NoServiceActivity screen below.
        try {
            if (!TextUtils.isEmpty(service.getUrl())) {
                // The token loses its "Bearer " prefix and becomes a path segment. Example: url
                // "U", token "Bearer abc", country "C" give "U/abc?country=C&lang=" plus the
                // localised string.
                WebActivity.start(activity, service.getUrl() + "/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "") + "?country=" + SessionManager.getInstance().getClient().getCountry() + "&lang=" + activity.getString(2131952245), service.getTitle());
                return;
            }
            // A null type makes the String switch throw NullPointerException, which is caught, so
            // the fallback screen opens.
            switch (service.getType()) {
                case "FAST_CAR":
                case "FAST_BIKE":
                case "VIN_SYTARIO":
                    startFcbMain(activity, service);
                    return;
                case "FAST_SKY":
                    startActivityByName(activity, "mobi.sytario.fastsky.FastSkyMainActivity");
                    return;
                case "FAST_LUX":
                    // Show the intro page until it has been seen a few times
                    if (FastMamaApplication.getInstance().getSettings().getLuxIntroCount() < 3) {
                        activity.startActivityForResult(new Intent(activity, LuxIntroWebActivity.class), 144);
                        return;
                    } else {
                        startLuxFeature(activity);
                        return;
                    }
                case "VIMO_TRAIN":
                    // The positive button hands off to the wallet app through WalletOpenListener;
                    // the negative button only dismisses.
                    final Dialog dialog = Dialog.withTitleAndMessage(activity.getString(2131952293), activity.getString(2131952291));
                    dialog.setPositiveButton(activity.getString(2131952292), new WalletOpenListener(activity, dialog));
                    dialog.setNegativeButton(activity.getString(2131951999), new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            int i = FeatureServiceRouter.defaultFlag;
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog(activity.getSupportFragmentManager());
                    return;
                case "FAST_RENT":
                    startActivityByName(activity, "mobi.sytario.fcb.rent.FcbRentActivity");
                    return;
                case "HOTEL_TICKET":
                    startActivityWithService(activity, "mobi.sytario.hotel.FastHotelMainActivity", service);
                    return;
                case "AIR_TICKET":
                    startActivityWithService(activity, "mobi.sytario.hotel.FastAirActivity", service);
                    return;
                case "BALLOON_TICKET":
                    startActivityByName(activity, "mobi.sytario.balloon.FastSkyMainActivity");
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Reached for unknown types and after any caught exception; each successful branch above
        // returns before this.
        Intent intent = new Intent(activity, NoServiceActivity.class);
        intent.putExtra("title", service.getTitle());
        intent.putExtra("description", service.getDesc(activity.getApplicationContext()));
        activity.startActivity(intent);
    }
}
