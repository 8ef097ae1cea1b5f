/*
 * Handles a tap on a feature row: it logs an analytics event, then launches the feature service if
 * its module is present, or asks the split install manager to install the module first.
 */
package app.feed.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.play.core.splitinstall.SplitInstallRequest;

import app.settings.AnalyticsTracker;

import app.launcher.FeatureServiceRouter;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.objects.SytaRioFeatureService;

public final class FeatureClickListener implements View.OnClickListener {
    public final FeatureAdapter.FeatureHolder holder;
    public final SytaRioFeatureService service;
    public final String featureName;

    @Override
    public final void onClick(View v) {
        FeatureAdapter.FeatureHolder holder = this.holder;
        SytaRioFeatureService service = this.service;
        String featureName = this.featureName;
        try {
            // The event name is a fixed prefix followed by the lower-cased type, so type VIDEO
            // logs user_click_mama_video; a null type throws, and the catch below makes the tap do
            // nothing.
            new AnalyticsTracker(holder.itemView.getContext()).logEvent("user_click_mama_" + service.getType().toLowerCase());
            // A feature that is not installed yet is requested first instead of being opened
            if (featureName != null && !FastMamaApplication.getInstance().getSplitInstallManager().getInstalledModules().contains(featureName)) {
                SplitInstallRequest.Builder requestBuilder = SplitInstallRequest.newBuilder();
                requestBuilder.addModule(featureName);
                SplitInstallRequest request = requestBuilder.build();
                // The adapter receives the success, failure and completion callbacks for this
                // request; only its failure handler acts, by showing a toast.
                FastMamaApplication.getInstance().getSplitInstallManager().startInstall(request)
                        .addOnSuccessListener(holder.getFeatureAdapter())
                        .addOnFailureListener(holder.getFeatureAdapter())
                        .addOnCompleteListener(holder.getFeatureAdapter());
                // This toast appears as soon as the request is started, before the install
                // finishes, and the service is not launched by this tap.
                Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), 2131952238, Toast.LENGTH_SHORT).show();
            } else {
                FeatureServiceRouter.launchService((BaseActivity) holder.itemView.getContext(), service);
            }
        } catch (Exception e) {
        }
    }

    public FeatureClickListener(FeatureAdapter.FeatureHolder holder, SytaRioFeatureService service, String featureName) {
        this.holder = holder;
        this.service = service;
        this.featureName = featureName;
    }
}
