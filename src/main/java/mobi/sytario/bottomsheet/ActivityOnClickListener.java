package mobi.sytario.bottomsheet;

import android.view.View;

public final class ActivityOnClickListener implements View.OnClickListener {
    public final FcbMainActivity activity;

    public ActivityOnClickListener(FcbMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Retry action that asks the activity to load the config again.
     */
    @Override
    public final void onClick(View view) {
        activity.loadConfig();
    }
}
