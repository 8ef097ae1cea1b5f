package mobi.sytario.fcb.smb;

import android.view.View;

/**
 * Reloads the activity's config on click, reaching the activity through the reload handler.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FcbMainActivityV2.ReloadHandler owner;

    public ActionClickListener(FcbMainActivityV2.ReloadHandler owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.activity.loadConfig();
    }
}
