/*
 * Runs the startup flow after the splash screen as numbered steps: location permission and
 * settings, an app update check, login, configuration loading, user sync, then admin-location
 * lookup and background sync workers. goToStep records and runs a step, and several steps hand on
 * to the next one directly or from an asynchronous callback, while onActivityResult and
 * onPermissionResult resume the flow after system prompts or screens return. Location fixes arrive
 * separately and can trigger a country lookup that restarts the app with an intent flag, which
 * start reads to skip early steps. The started flag keeps one flow from starting twice.
 */
package mobi.sytario.mama.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;
import mobi.sytario.mama.otp.PhoneLoginActivity;
import mobi.sytario.mama.workers.GetCallTokenWorker;
import mobi.sytario.mama.workers.LoginChildServiceWorker;
import mobi.sytario.mama.workers.SyncFavLocationWorker;
import mobi.sytario.mama.workers.SyncSystemConfigWorker;
import mobi.sytario.mama.workers.SyncUserCardWorker;
import mobi.sytario.mama.workers.SyncUserInfoWorker;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import app.settings.AnalyticsTracker;
import api.AsyncRequest;
import api.IssueLoader;
import app.config.ApiResponse;
import app.config.ConfigCache;
import app.config.HttpRequest;
import app.map.MapUtils;
import network.ApiCallback;
import network.ApiClient;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;

/**
 * Used by {@link HomeActivity} to drive the navigation of all screens after the splash screen is displayed.
 */
public class HomeLoginController {

    /** Indicates whether or not this component is initialised. */
    public static boolean initialized = false;

    /**
     * Set when a location fix arrived before the system-configuration step; that step then runs
     * the country lookup that was deferred.
     */
    private boolean locationPending;
    /**
     * Last step passed to goToStep; onLocationChanged compares it with the step constants, so
     * their numeric order matters.
     */
    private int step;

    /**
     * Location already saved before this run began, read in start; null means there was no earlier
     * fix, which keeps onLocationChanged from running the country lookup.
     */
    private LatLng lastLocation;

    /**
     * Guards start against re-entry while a flow is running; cleared at the admin-location step so
     * a later start can run the flow again.
     */
    private boolean started;
    private HomeHost host;
    BaseActivity activity;

    SessionManager session;
    DataCache prefs;
    private FusedLocationProviderClient locationClient;
    /**
     * Set in startLocationUpdates when no auth token is stored; it sends the login step to phone
     * login and skips both the user-info sync and the country lookup.
     */
    private boolean needsUserLocation = false;

    /**
     * Reports each non-null location in a batch to onLocationChanged and unregisters itself, so
     * continuous updates stop once a fix arrives; any exception is swallowed.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try {
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        // Stop listening after receiving first location.
                        location.getLatitude();
                        location.getLongitude();
                        onLocationChanged(location.getLatitude(), location.getLongitude());
                        locationClient.removeLocationUpdates(this);
                    }
                }
            } catch (Exception exp) {
                //ignore me
            }
        }
    };

    /**
     * Binds the controller to one activity and the shared session; the fused location client is
     * created from the activity, so it must already be usable as a context.
     */
    HomeLoginController(BaseActivity activity) {
        this.activity = activity;
        session = SessionManager.getInstance();
        prefs = session.getDataCache();

        locationClient = LocationServices.getFusedLocationProviderClient(this.activity);
    }

    /** Saves location. */
    public static void updateLocation(HomeLoginController controller, Task<Location> task) {
        try {
            // Only a successful task with a result updates the stored location; the last known
            // location can be null when the device has no fix yet.
            if (task.isSuccessful() && task.getResult() != null) {
                controller.onLocationChanged(task.getResult().getLatitude(), task.getResult().getLongitude());
            }
            if (task.isSuccessful() && task.getResult() != null) {
                long ms = System.currentTimeMillis() - task.getResult().getTime();
            }
        } catch (Exception exp) {
            // ignore
        }
    }

    /** Stores the registration ID. */
    public static void storeSessionId(HomeLoginController controller, String sessId) {
        // Called from the messaging token success listener registered in start.
        controller.session.setRegId(sessId);
    }

    /** Opens the phone login screen. */
    static void openPhoneLogin(HomeLoginController controller) {
        // Request code 599 is matched in onActivityResult, which logs in with the returned
        // authorization code on success and finishes the activity on any other result.
        controller.activity.startActivityForResult(
                new Intent(controller.activity, PhoneLoginActivity.class),
                599
        );
    }

    /** Shows the zone dialog, which cannot be cancelled. */
    static void showZoneDialog(HomeLoginController controller, JSONArray data) {
        try {
            Dialog dialog = Dialog.withTitleAndMessage(
                    controller.activity.getString(R.string.zone_title),
                    controller.activity.getString(R.string.zone_dialog_message));
            dialog.setPositiveButton(controller.activity.getString(R.string.test_button),
                    new PendingRouteClickListener(controller, dialog, data));
            dialog.setCancelable(false);
            dialog.showDialog(controller.activity.getSupportFragmentManager());
        } catch (Exception ex) {
            // ignore me
        }
    }

    /** Clears the cached config and restarts the app with the given flag set. */
    static void restartApp(HomeLoginController controller, String parameter) {
        // Cached config is cleared before the relaunch so the new process does not reuse it;
        // System.exit ends the current process after the restart intent is sent, and start reads
        // the flag put here to pick its first step.
        ConfigCache.clearAll();
        Intent intent =
                Intent.makeRestartActivityTask(
                        FastMamaApplication.getInstance()
                                .getPackageManager()
                                .getLaunchIntentForPackage(FastMamaApplication.getInstance().getPackageName())
                                .getComponent());
        intent.putExtra(parameter, true);
        FastMamaApplication.getInstance().startActivity(intent);
        System.exit(0);
    }

    /** Show generic error dialog with specific error messages based on its code. */
    static void showErrorDialog(HomeLoginController controller, int errorCode, String errMessage,
                                View.OnClickListener retryListener) {
        try {
            // Code 0 shows the built-in communication-failure text; any other code shows the
            // server's message as given, which may be null.
            if (errorCode == 0) {
                AlertDialogUtils.showTextDialog(
                        controller.activity,
                        controller.activity.getString(R.string.comm_failed_msg),
                        false,
                        retryListener
                );
            } else {
                AlertDialogUtils.showTextDialog(
                        controller.activity,
                        errMessage,
                        false,
                        retryListener
                );
            }
        } catch (Exception ex) {
            // ignore me
        }
    }

    private void requestLocationSettings() {
        // Priority 100 is high accuracy and zero intervals ask for updates as fast as possible;
        // startLocationUpdates builds the same request for the actual updates.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(0L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setPriority(100);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
        task.addOnCompleteListener(activity, new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when settings do not satisfy the request; a
                    // resolvable failure shows the system prompt with request code 1210, and
                    // onActivityResult continues with startLocationUpdates whatever the user
                    // chose.
                    LocationSettingsResponse r = task.getResult(ApiException.class);
                    Objects.toString(r);
                    startLocationUpdates();
                } catch (ApiException exp) {
                    if (exp instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exp;
                            resolvable.startResolutionForResult(activity, 1210);
                            return;
                        } catch (Exception ignore) {
                        }
                    }
                    // An unresolvable failure, or a failed attempt to show the prompt, still
                    // continues the flow without waiting.
                    startLocationUpdates();
                }
            }
        });
    }

    /** Loads the app configuration, waiting for it only when no version is stored yet. */
    final void checkAppVersion() {
        // A missing or empty stored config version marks a first launch. Example: with a version
        // stored, step 4 runs at once and the load below refreshes in the background; with none,
        // step 4 waits for the load, and a load error shows a retry dialog.
        final boolean isFirstLaunch = TextUtils.isEmpty(FastMamaApplication.getInstance()
                .getSharedPreferences(ConfigCache.class.getName(), 0)
                .getString("ver1", null));
        if (!isFirstLaunch) {
            goToStep(STEP_RETRIEVE_SYSTEM_CONFIGURATION);
        }

        ConfigCache.load(new RetryAction() {
            @Override
            public void onSuccess() {
                if (isFirstLaunch) {
                    goToStep(STEP_RETRIEVE_SYSTEM_CONFIGURATION);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isFirstLaunch) {
                    showErrorDialog(HomeLoginController.this, errorCode, errorMessage, new HomeRetryClickListener(this));
                }
            }
        });
    }

    /** Logs in with the authorization code and stores the returned session. */
    private void loginWithAuthCode(final String authCode, boolean isCountrySwitch) {
        // Location updates are stopped first; the login body uses the location already saved
        // through MapUtils.
        try {
            if (locationClient != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }

            JSONObject body = new JSONObject();
            // A null code is passed when relaunching after a country switch; JSONObject.put with a
            // null value removes the key, so the body then has no authorizationCode.
            body.put("authorizationCode", authCode);
            body.put("mvsDomain", "fgl.mvs.mvs-verify-auth-code-url-2");

            LatLng location = MapUtils.getCurrentLocation();
            if (location != null) {
                JSONObject jsonLocation = new JSONObject();
                jsonLocation.put("latitude", location.latitude);
                jsonLocation.put("longitude", location.longitude);
                body.put("location", jsonLocation);
            }

            ApiClient.getInstance().post(
                    session.getAuthToken(),
                    body.toString(),
                    new ReloadAction() {
                        @Override
                        public void onResponse(Response<ApiResponse> network) {
                            // The new auth token is read from the Authorization response header,
                            // and the user profile is saved before zone info is handled.
                            session.setAuthToken(network.headers().get("Authorization"));
                            com.google.gson.JsonElement zoneinfo = network.body().getData().getAsJsonObject().get("zoneInfo");

                            new com.google.gson.Gson().fromJson(network.body().getData().getAsJsonObject().get("userInfo"), UserProfile.class).save();

                            // Example: on a country switch where the stored cid differs from the
                            // zone's cid, zone info is saved and the app restarts with
                            // switch_country_login; equal cids, or no stored cid, fall through to
                            // the normal save.
                            if (isCountrySwitch && MapUtils.getCid() != null && !MapUtils.getCid().equals(zoneinfo.getAsJsonObject().get("cid").getAsString())) {
                                putZoneInfo(network.body());
                                restartApp(HomeLoginController.this, "switch_country_login");
                                return;
                            }
                            putZoneInfo(network.body());
                            AnalyticsTracker.getInstance().logEvent("user_login");
                            // After a country-switch login the flow is not advanced here; only a
                            // normal login continues to the user-info step (3).
                            if (!isCountrySwitch) {
                                goToStep(3);
                            }

                        }

                        private void putZoneInfo(ApiResponse apiResponse) {
                            // Lưu thông tin cấu hình
                            com.google.gson.JsonElement je = apiResponse.getData().getAsJsonObject().get("zoneInfo");
                            // A missing zoneInfo key throws NullPointerException out of
                            // onResponse; a JSON null skips the save and keeps the previously
                            // cached zone info.
                            Objects.requireNonNull(je);
                            if (!(je instanceof com.google.gson.JsonNull)) {
                                prefs.put("fmm.cfg.zoneInfo", apiResponse.getData().getAsJsonObject().get("zoneInfo"));
                                prefs.save();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // The retry listener receives this callback so it can act on the login
                            // again.
                            showErrorDialog(HomeLoginController.this, errorCode, errorMessage, new HomeReloadClickListener(this));
                        }
                    }

            );
        } catch (Exception ex) {
            // ignore me
        }
    }

    /**
     * Asks the server which country the saved location belongs to and restarts the app when it
     * differs from the stored country; a null saved location throws inside the try and nothing is
     * sent.
     */
    private void fetchCidByLocation() {
        try {
            LatLng location = MapUtils.getCurrentLocation();
            JSONObject body = new JSONObject();
            body.put("latitude", location.latitude);
            body.put("longitude", location.longitude);

            HttpRequest request = new HttpRequest(
                    "fmm.cmp.dk1.get-cid-and-zid-by-lat-lng",
                    body,
                    new HttpRequest.Callback() {

                        String cid;

                        @Override
                        public boolean validate(Object innerResponse) {
                            try {
                                // validate returns true in every case, so onSuccess runs even when
                                // cid could not be read; cid then stays null and no restart
                                // happens.
                                cid = ((com.google.gson.JsonElement) innerResponse).getAsJsonObject().get("cid").getAsString();
                            } catch (Exception exp) {
                                // ignore
                            }
                            return true;
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                if (cid != null && MapUtils.getCid() != null && !MapUtils.getCid().equals(cid)) {
                                    restartApp(HomeLoginController.this, "switch_country_mama");
                                }
                            } catch (Exception exp) {
                                // ignore me
                            }
                        }

                        @Override
                        public void onError(int code, String errMessage) {
                            // A failed lookup falls back to loginWithAuthCode with no code and the
                            // country-switch flag set.
                            loginWithAuthCode(null, true);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }
            );

            request.send();
        } catch (Exception ex) {

        }
    }

    private void startLocationUpdates() {
        // With no auth token the user is treated as logged out, and the last known location is
        // fetched once so the later login can include it.
        if (TextUtils.isEmpty(session.getAuthToken())) {
            needsUserLocation = true;

            try {
                locationClient.getLastLocation()
                        .addOnCompleteListener(task -> updateLocation(this, task));
            } catch (SecurityException ignore) {
            }
        }

        try {
            LocationRequest request = new LocationRequest();
            request.setInterval(0L);
            request.setFastestInterval(0L);
            request.setPriority(100);

            // A null looper delivers callbacks on the calling thread's looper; failures such as a
            // missing permission are swallowed and the flow still moves to the update check.
            locationClient.requestLocationUpdates(request, locationCallback, null);
        } catch (Exception ex) {
        }
        goToStep(STEP_APP_UPDATE_CHECK);
    }

    private void onLocationChanged(double latitude, double longitude) {
        Objects.toString(lastLocation);

        // The fix is saved before any check, so later requests read it back through MapUtils.
        MapUtils.saveCurrentLocation(latitude, longitude);

        LatLng location = MapUtils.getCurrentLocation();
        Objects.toString(location);

        // The lookup runs only for a logged-in user whose location was known before start; before
        // step 4 it is deferred. Example: a fix arriving during step 1 sets locationPending and
        // step 4 sends the lookup.
        if (!needsUserLocation && lastLocation != null && location != null) {
            try {
                if (locationClient != null) {
                    locationClient.removeLocationUpdates(locationCallback);
                }
                if (this.step > STEP_RETRIEVE_USER_INFO) {
                    fetchCidByLocation();
                } else {
                    locationPending = true;
                }
            } catch (Exception local) {
            }
        }
    }

    /**
     * Each case performs one step; several cases call goToStep again, so one call can run steps 4
     * through 6 in a row when feature config is already cached.
     */
    final void goToStep(int step) {
        this.step = step;

        switch (step) {
            case STEP_LOCATION_SETTINGS_REQUEST:
                // Permission is requested at runtime only on Android 6 and above; the answer
                // returns through onPermissionResult with code 22221.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 22221);
                } else {
                    requestLocationSettings();
                }
                break;
            case STEP_APP_UPDATE_CHECK:
                // The update checker runs asynchronously and receives this controller.
                new AsyncRequest(new AppUpdateChecker(this)).execute();
                break;
            case STEP_LOGIN_REQUEST:
                // Three routes: a relaunch after a country switch logs in without a code, a
                // logged-out user opens phone login, and anyone else goes straight to user info.
                if (activity.getIntent().getBooleanExtra("switch_country_mama", false)) {
                    loginWithAuthCode(null, false);
                } else if (needsUserLocation) {
                    activity.startActivityForResult(
                            new Intent(activity, PhoneLoginActivity.class),
                            599
                    );
                } else {
                    goToStep(STEP_RETRIEVE_USER_INFO);
                }
                break;
            case STEP_RETRIEVE_USER_INFO:
                checkAppVersion();
                break;
            case STEP_RETRIEVE_SYSTEM_CONFIGURATION:
                // Runs the lookup deferred by onLocationChanged.
                if (locationPending) {
                    fetchCidByLocation();
                }
                // Request system configuration
                if (prefs.get("fgl.cfg.system.features") == null) {
                    ApiClient.getInstance().loadConfig(new ConfigLoadCallback(this));
                } else {
                    OneTimeWorkRequest syncSystemConfigWorker = new OneTimeWorkRequest.Builder(SyncSystemConfigWorker.class).build();
                    WorkManager.getInstance().enqueue(syncSystemConfigWorker);
                    goToStep(STEP_SYNC_USERINFO);
                }

                try {
                    // After a country-switch relaunch the English name of the stored cid's country
                    // is shown; the toast is skipped when the name is empty, and a null cid throws
                    // and is swallowed.
                    if (activity.getIntent().getBooleanExtra("switch_country_login", false) || activity.getIntent().getBooleanExtra("switch_country_mama", false)) {
                        String name = new Locale("", MapUtils.getCid().toUpperCase()).getDisplayCountry(Locale.US);
                        if (!TextUtils.isEmpty(name)) {
                            Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), "Welcome to " + name, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {

                }
                break;
            case STEP_SYNC_USERINFO:
                // User info is synced only for a user who already had an auth token.
                if (!needsUserLocation) {
                    OneTimeWorkRequest syncUserInfoWorker = new OneTimeWorkRequest.Builder(SyncUserInfoWorker.class).build();
                    WorkManager.getInstance().enqueue(syncUserInfoWorker);
                }
                goToStep(STEP_REQUEST_ADMIN_LOCATION);
                break;
            case STEP_REQUEST_ADMIN_LOCATION:
                // Registers the stored country with the session client before the requests below
                // are sent.
                session.getClient().setCurrentCountry(MapUtils.getCid());

                try {
                    LatLng latLng = MapUtils.getCurrentLocation();

                    // A random key is sent with the coordinates so AdminLocationCallback can pick
                    // the matching element from the response array and update messaging topic
                    // subscriptions from it.
                    final String key = UUID.randomUUID().toString();
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.setPath("fmm.cmp.dk1.get-admin-location-and-zoneid-by-lat-lng");
                    JSONArray params = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("latitude", latLng.latitude);
                    obj.put("longitude", latLng.longitude);
                    obj.put("key", key);
                    params.put(obj);
                    builder.setBodyOverride(params.toString());
                    builder.setListener(new AdminLocationCallback(this, key));
                    builder.build().send();
                } catch (Exception ex) {
                    // Ignore
                }

                // Start worker login child service
                OneTimeWorkRequest loginChildServiceWorker = new OneTimeWorkRequest.Builder(LoginChildServiceWorker.class).build();
                // These workers are enqueued even when the admin-location request failed to build
                // or send, since that failure is swallowed above.
                WorkManager.getInstance().enqueue(loginChildServiceWorker);

                // Start worker sync list card from server
                OneTimeWorkRequest syncUserCardWorker = new OneTimeWorkRequest.Builder(SyncUserCardWorker.class).build();
                WorkManager.getInstance().enqueue(syncUserCardWorker);

                OneTimeWorkRequest syncFavLocationWorker = new OneTimeWorkRequest.Builder(SyncFavLocationWorker.class).build();
                WorkManager.getInstance().enqueue(syncFavLocationWorker);

                // Start worker fetching the call token
                OneTimeWorkRequest utilWorkRequest = new OneTimeWorkRequest.Builder(GetCallTokenWorker.class)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 20L, TimeUnit.SECONDS)
                        .build();
                // Retries of the call token worker wait with linear backoff starting at 20
                // seconds.
                WorkManager.getInstance().enqueue(utilWorkRequest);

                // The cast requires start to have been given a HomeActivityHost; any other host
                // throws ClassCastException here.
                HomeActivity.onLoginComplete(((HomeActivityHost) host).activity);

                // Allow the flow to be started again
                started = false;

                try {
                    new IssueLoader(new PendingTransactionCallback(this)).load();
                } catch (Exception exp) {
                    // Ignore
                }
                // Set last, after the host has been told that login completed.
                initialized = true;
                break;
        }
    }

    /**
     * Dispatches by request code: 1210 from the location settings prompt, 599 from phone login and
     * 9621 from the payment config screen; exceptions such as a null data intent are swallowed.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1210) {
                startLocationUpdates();
            } else if (requestCode == 599) {
                if (resultCode == Activity.RESULT_OK) {
                    loginWithAuthCode(data.getStringExtra(
                            "mobi.sytario.mama.otp.AUTHORIZATION_CODE"),
                            false
                    );
                } else {
                    activity.finish();
                }
            } else if (requestCode == RESULT_PAYMENT_CONFIG_UPDATE) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A successful payment config update reloads pending issues, while
                        // cancelling closes the whole task.
                        new IssueLoader(new PendingTransactionCallback(this)).load();
                        break;
                    case Activity.RESULT_CANCELED:
                        activity.finishAffinity();
                    default:
                        // Ignore
                        break;
                }
            }
        } catch (Exception ex) {
            // Ignore me
        }
    }

    void stopLocationUpdates() {
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    void onPermissionResult(int requestCode, int results[]) {
        // A denied or empty result (the request can be interrupted) finishes the activity instead
        // of continuing the flow.
        if (requestCode == 22221) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationSettings();
            } else {
                activity.finish();
            }
        }
    }

    void start(HomeHost host) {
        if (!started) {
            started = true;
            this.host = host;

            try {
                // The token handed to the success listener is stored as the registration ID.
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(token -> storeSessionId(this, token))
                        .addOnFailureListener(Exception::getMessage);
            } catch (Exception e) {
                // Ignore me
            }

            // Relaunch flags set by restartApp pick the first step: switch_country_login resumes
            // at user info after a completed login, switch_country_mama repeats login, and a
            // normal start begins at location settings.
            if (activity.getIntent().getBooleanExtra("switch_country_login", false)) {
                goToStep(STEP_RETRIEVE_USER_INFO);
            } else if (activity.getIntent().getBooleanExtra("switch_country_mama", false)) {
                goToStep(STEP_LOGIN_REQUEST);
            } else {
                // Captured before any new fix is saved, so onLocationChanged can tell whether a
                // location existed earlier.
                lastLocation = MapUtils.getCurrentLocation();
                goToStep(STEP_LOCATION_SETTINGS_REQUEST);
            }
        }
    }

    /** Steps manually triggered by the controller. */
    static final int STEP_LOCATION_SETTINGS_REQUEST = 0;
    static final int STEP_APP_UPDATE_CHECK = 1;
    static final int STEP_LOGIN_REQUEST = 2;
    /**
     * onLocationChanged treats any step above this one as ready for the country lookup.
     */
    static final int STEP_RETRIEVE_USER_INFO = 3;
    static final int STEP_RETRIEVE_SYSTEM_CONFIGURATION = 4;
    static final int STEP_SYNC_USERINFO = 5;
    static final int STEP_REQUEST_ADMIN_LOCATION = 6;

    /**
     * Request code for the payment config screen, handled in onActivityResult.
     */
    private static final int RESULT_PAYMENT_CONFIG_UPDATE = 9621;

    interface HomeHost {
    }

    /** What HomeActivity listens to the controller with. */
    interface Callback {
    }

    private Callback listener;

    void setListener(Callback listener) {
        this.listener = listener;
    }

    /** The login call's callback; its error dialog reopens phone login. */
    abstract class ReloadAction implements ApiCallback {
        /**
         * Gives code that holds only the callback access to the enclosing controller.
         */
        final HomeLoginController owner = HomeLoginController.this;
    }

    /** The config load's listener; its error dialog runs the check again. */
    abstract class RetryAction implements ConfigCache.ConfigListener {
        final HomeLoginController owner = HomeLoginController.this;
    }
}
