/*
 * Base activity that checks whether a newer app version is published and offers an update dialog.
 * Subclasses supply setupViews and set screenType. Only when screenType equals TYPE_SCREEN_MAIN
 * does onCreate start a VersionCheckTask, which reads one line from a version file and tries a
 * second address if that line is not a JSON object. On the main thread the line is validated again
 * and passed to handleVersionResponse, which compares the installed version code with the
 * published "vc" and shows the dialog when the installed one is lower. The task is cancelled in
 * onPause and onDestroy.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import mobi.sytario.core.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.RouteJsonParser;
import app.common.ApiConfig;
import vn.galvevik.customview.MessageDialog;

public abstract class HomeNotify
    extends BaseActivity
{
    String logTag;
    private HomeNotify.VersionCheckTask versionTask;
    private String fallbackVersionUrl;
    private String primaryVersionUrl;
    protected String screenType;
    /**
     * Written by the background task and read by onPostExecute on the main thread.
     */
    private String versionJson;

    public HomeNotify()
    {
        logTag = "HomeNotify";
        screenType = "";
    }

    /**
     * Expects a JSON object with an "android" object that holds type, content_en or content_vi,
     * link, forceUpdate and vc. Any parse error, missing required number or package lookup failure
     * is swallowed, so no dialog appears.
     */
    static void handleVersionResponse(HomeNotify activity, String response)
    {
        try
        {
            JSONObject root = new JSONObject(response);
            if (root.has("android"))
            {
                JSONObject android = root.getJSONObject("android");
                // A missing or non-numeric "type" throws here and ends the check without a dialog.
                android.getInt("type");
                String currentLocale = Locale.getDefault().getLanguage();
                // English devices get content_en, and every other device language gets content_vi.
                String content = currentLocale.equals("en") ? RouteJsonParser.getNonEmptyString(android, "content_en") : RouteJsonParser.getNonEmptyString(android, "content_vi");
                String link = RouteJsonParser.getNonEmptyString(android, "link");
                String timeForce = RouteJsonParser.getNonEmptyString(android, "forceUpdate");
                PackageManager pm = activity.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
                int versionCode = pInfo.versionCode;
                int currentCode = android.getInt("vc");
                // Example: installed versionCode 41 with published vc 42 shows the dialog, while
                // 42 or higher shows nothing.
                if (versionCode < currentCode) {
                    activity.showUpdateDialog(content, link, timeForce);
                }
            }
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * A forceUpdate of "1" makes the dialog impossible to cancel or dismiss and leaves only the
     * update button. Any other value adds a cancel button and allows dismissal. A null forceUpdate
     * throws here, and the caller's catch swallows it.
     */
    private void showUpdateDialog(String message, final String link, String forceUpdate)
    {
        MessageDialog dialog = new MessageDialog(this);
        if (forceUpdate.equals("1"))
        {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDismissible(false);
        }
        else
        {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setDismissible(true);
            String cancelText = getString(2131951617);
            dialog.setPrimaryButtonText(cancelText);
        }
        String okText = getString(2131951618);
        dialog.setSecondaryButtonText(okText);
        // The update button opens link with whatever app handles ACTION_VIEW for it. A malformed
        // link or no matching app is ignored.
        dialog.setSecondaryButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                catch (Exception exception) {}
            }
        });
        String title = getString(2131951964);
        dialog.setHeaderText(title);
        dialog.setMessage(message);
        dialog.show();
    }

    public abstract void setupViews();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setupViews runs before the screenType check, so a subclass can set screenType there or
        // in its constructor.
        setupViews();
        String baseUrl = ApiConfig.BASE_URL;
        // The primary version file lives under the API base URL. The fixed address below is tried
        // only when the primary returns a line that is not JSON.
        String primaryUrl = baseUrl + "/public/app/passenger-version-prod.txt";
        primaryVersionUrl = primaryUrl;
        String fallbackUrl = "https://ridehail.example/public/app/passenger-version-prod.txt";
        fallbackVersionUrl = fallbackUrl;
        String currentScreenType = screenType;
        if (currentScreenType.equals("TYPE_SCREEN_MAIN")) {
            versionTask = new HomeNotify.VersionCheckTask();
            HomeNotify.VersionCheckTask task = versionTask;
            // THREAD_POOL_EXECUTOR runs the check in parallel instead of queueing it behind other
            // AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HomeNotify.VersionCheckTask task = versionTask;
        if (task != null) {
            // cancel(true) interrupts the background work. A cancelled task skips onPostExecute,
            // so no dialog appears after the screen is gone.
            task.cancel(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        HomeNotify.VersionCheckTask task = versionTask;
        if (task != null) {
            // The task is started only in onCreate, so a pause stops the check for this instance
            // and onResume does not restart it.
            task.cancel(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private class VersionCheckTask
        extends AsyncTask<Void, Void, Boolean>
    {

        VersionCheckTask()
        {
        }

        /**
         * Returns true when a line was read, but that line may still not be JSON. An IOException
         * on the primary URL returns false at once without trying the fallback.
         */
        @Override
        protected Boolean doInBackground(Void... voids)
        {
            try
            {
                String tag = logTag;
                URL primaryUrlObj = new URL(primaryVersionUrl);
                URLConnection connection = primaryUrlObj.openConnection();
                // The primary allows 5 seconds to connect and 10 to read, and the fallback below
                // allows 10 and 15.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream())
                );
                try
                {
                    // Only the first line is read, so the JSON must fit on one line. An empty
                    // response yields null.
                    versionJson = reader.readLine();
                }
                finally
                {
                    reader.close();
                }

                boolean validJson = true;
                String jsonStr = versionJson;
                try
                {
                    new JSONObject(jsonStr);
                }
                catch (JSONException | NullPointerException jsonEx)
                {
                    validJson = false;
                }

                if (!validJson)
                {
                    try
                    {
                        URL fallbackUrlObj = new URL(fallbackVersionUrl);
                        URLConnection fallbackConn = fallbackUrlObj.openConnection();
                        fallbackConn.setConnectTimeout(10000);
                        fallbackConn.setReadTimeout(15000);
                        BufferedReader fallbackReader = new BufferedReader(
                            new InputStreamReader(fallbackConn.getInputStream())
                        );
                        try
                        {
                            versionJson = fallbackReader.readLine();
                        }
                        finally
                        {
                            fallbackReader.close();
                        }
                    }
                    catch (Exception fallbackEx)
                    {
                        return false;
                    }
                }

                return true;
            }
            catch (IOException ioEx)
            {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            // false means no line was obtained. The second check also rejects a fallback line that
            // is not JSON.
            if (success)
            {
                boolean validJson = true;
                String jsonStr = versionJson;
                try
                {
                    new JSONObject(jsonStr);
                }
                catch (JSONException | NullPointerException jsonEx)
                {
                    validJson = false;
                }

                if (!validJson)
                {
                    // skip invalid version response
                }
                else
                {
                    HomeNotify.handleVersionResponse(HomeNotify.this, versionJson);
                }
            }
            super.onPostExecute(success);
        }
    }
}
