/*
 * Click handler that opens the phone login through the controller owning its ReloadAction, keeping
 * no other state.
 */
package mobi.sytario.mama.home;

import android.view.View;

public final class HomeReloadClickListener implements View.OnClickListener {
    public final HomeLoginController.ReloadAction target;

    @Override
    public final void onClick(View view) {
        HomeLoginController.openPhoneLogin(target.owner);
    }

    public HomeReloadClickListener(HomeLoginController.ReloadAction target) {
        this.target = target;
    }
}
