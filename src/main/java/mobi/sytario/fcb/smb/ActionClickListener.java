/*
 * Forwards a click on the view it is attached to into FcbMainActivityV2.loadConfig(), using the
 * activity passed in at construction.
 */
package mobi.sytario.fcb.smb;

import android.view.View;

/**
 * Reloads the activity's config on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FcbMainActivityV2 activity;

    public ActionClickListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.loadConfig();
    }
}
