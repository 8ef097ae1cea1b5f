/*
 * Checks the server's published app version against the installed build and shows an update dialog
 * when the build is older, otherwise moving the home flow on. onStart refreshes settings first.
 * doInBackground downloads and parses the version file, and along the way stores a few optional
 * settings flags. onSuccess then either shows the dialog or falls back to onError, which calls
 * goToStep(2). The owner's activity supplies strings, the installed version code and the dialog's
 * context.
 */
package mobi.sytario.mama.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common.ApiConfig;
import listener.DialogCloseListener;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import api.AsyncRequest;
import api.HttpClient2;

import org.json.JSONObject;

import app.api.RouteJsonParser;
import vn.galvevik.customview.MessageDialog;

/**
 * Version-check callback for the home flow. doInBackground fills storeLink, forceUpdate and
 * contentText, and onSuccess reads them, so the check must run first.
 */
class AppUpdateChecker implements AsyncRequest.RequestCallback {

    final HomeLoginController owner;
    private String storeLink;
    private boolean forceUpdate;
    private String contentText;

    AppUpdateChecker(HomeLoginController controller) {
        this.owner = controller;
    }

    /**
     * Builds the dialog for message str and link str2. When z is set it is a forced update that
     * back and outside touches cannot close, and only the optional case gets a cancel label on the
     * primary button.
     */
    private void showUpdateDialog(String str, final String str2, boolean z) {
        final MessageDialog messageDialog = new MessageDialog(this.owner.activity);
        if (z) {
            messageDialog.setCancelable(false);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setDismissible(false);
        } else {
            messageDialog.setCancelable(true);
            messageDialog.setCanceledOnTouchOutside(true);
            messageDialog.setDismissible(true);
            messageDialog.setPrimaryButtonText(this.owner.activity.getString(R.string.common_cancel));
        }
        messageDialog.setSecondaryButtonText(this.owner.activity.getString(R.string.update_app_button));
        messageDialog.setSecondaryButtonListener(view -> {
            try {
                // Opens the store link with ACTION_VIEW; any failure here, such as no app able to
                // handle the URI, is swallowed.
                AppUpdateChecker.this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str2)));
            } catch (Exception e) {
            }
        });
        messageDialog.setPrimaryButtonListener(new DialogCloseListener(messageDialog));
        messageDialog.setHeaderText(this.owner.activity.getString(R.string.title_app_new_update_available));
        messageDialog.setMessage(str);
        messageDialog.setOnDismissListener(new DialogDismissListener(this));
        messageDialog.show();
    }

    @Override
    public void onSuccess() {
        try {
            // A missing link or message is treated like a failed check, so the flow continues
            // instead of showing an incomplete dialog.
            if (TextUtils.isEmpty(this.storeLink) || TextUtils.isEmpty(this.contentText)) {
                onError();
            } else {
                showUpdateDialog(this.contentText, this.storeLink, this.forceUpdate);
            }
        } catch (Exception e) {
            onError();
        }
    }

    @Override
    public void onError() {
        // Continues the home flow at step 2; onSuccess also lands here when the dialog data is
        // unusable.
        this.owner.goToStep(2);
    }

    @Override
    public void onStart() {
        // Settings are reloaded before they are synced, ahead of the background version check.
        FastMamaApplication.getInstance().getSettings().reload();
        FastMamaApplication.getInstance().getSettings().sync();
    }

    @Override
    public boolean doInBackground(HttpClient2 httpClient) {
        try {
            String baseUrl = ApiConfig.BASE_URL;
            JSONObject json = new JSONObject(httpClient.get(baseUrl + "/public/app/passenger-version-prod.txt"));

            // Optional settings keys are parsed in their own try blocks so a bad value never
            // aborts the version check. pfgl and sfgl share one block, so an error on pfgl also
            // skips sfgl.
            try {
                if (json.has("pfgl")) {
                    FastMamaApplication.getInstance().getSettings().setPfgl(json.getString("pfgl"));
                }
                if (json.has("sfgl")) {
                    FastMamaApplication.getInstance().getSettings().setSfgl(json.getString("sfgl"));
                }
            } catch (Exception e) {
            }
            try {
                if (json.has("secondfgl")) {
                    FastMamaApplication.getInstance().getSettings().setSecondFgl(json.getBoolean("secondfgl"));
                }
            } catch (Exception e) {
            }
            // The android object and its vc are required: if either is missing, the exception
            // reaches the outer catch and the method returns false.
            JSONObject android = json.getJSONObject("android");
            int maVer = android.getInt("vc");
            int cuVer = owner.activity.getPackageManager().getPackageInfo(owner.activity.getPackageName(), 0).versionCode;

            // Example: vc 120 and min_vc 110. Installed 105 gives a forced update, installed 115
            // an optional one, and installed 120 or higher returns false with no dialog.
            if (cuVer < maVer) {
                storeLink = android.getString("link");
                int minVer = android.getInt("min_vc");
                if (cuVer < minVer) {
                    forceUpdate = true;
                } else {
                    forceUpdate = false;
                }
                // The message comes from "content_" plus the m_lang string, falling back to
                // "content_en". If both are empty, onSuccess skips the dialog.
                String code = "content_" + owner.activity.getString(R.string.m_lang);
                if (TextUtils.isEmpty(contentText = RouteJsonParser.optString(android, code))) {
                    contentText = RouteJsonParser.optString(android, "content_en");
                }
                return true;
            }
        } catch (Exception e) {
        }
        // False covers both an up-to-date build and any download or parse failure.
        return false;
    }
}
