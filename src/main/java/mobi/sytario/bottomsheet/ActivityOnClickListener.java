package mobi.sytario.bottomsheet;

import android.view.View;

public final class ActivityOnClickListener implements View.OnClickListener {
    public final FcbMainActivity.ConfigRetryHandler owner;

    public ActivityOnClickListener(FcbMainActivity.ConfigRetryHandler owner) {
        this.owner = owner;
    }

    /**
     * Retry action that asks the owner's activity to load the config again.
     */
    @Override
    public final void onClick(View view) {
        owner.activity.loadConfig();
    }
}
