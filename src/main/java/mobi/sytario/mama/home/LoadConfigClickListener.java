/*
 * Retry button for a failed config load: each click starts a new loadConfig request with a new
 * callback for the same controller.
 */
package mobi.sytario.mama.home;

import android.view.View;

import network.ApiClient;

import java.util.Objects;

public final class LoadConfigClickListener implements View.OnClickListener {
    public final ConfigLoadCallback target;
    
    @Override
    public final void onClick(View view) {
        HomeLoginController controller = target.owner;
        // Throws a NullPointerException before any request is sent if the owner is null.
        Objects.requireNonNull(controller);
        ApiClient.getInstance().loadConfig(new ConfigLoadCallback(controller));
    }
    
    public LoadConfigClickListener(ConfigLoadCallback target) {
        this.target = target;
    }
}
