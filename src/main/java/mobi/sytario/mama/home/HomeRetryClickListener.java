/*
 * Click handler that restarts the app version check on the controller owning its RetryAction,
 * repeating the flow from that check.
 */
package mobi.sytario.mama.home;

import android.view.View;

public final class HomeRetryClickListener implements View.OnClickListener {
    public final HomeLoginController.RetryAction target;

    @Override
    public final void onClick(View view) {
        target.owner.checkAppVersion();
    }

    public HomeRetryClickListener(HomeLoginController.RetryAction target) {
        this.target = target;
    }
}
