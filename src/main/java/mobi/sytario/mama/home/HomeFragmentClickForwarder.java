package mobi.sytario.mama.home;

import android.view.View;

/** Forwards clicks to the home fragment's page config loading. */
public final class HomeFragmentClickForwarder implements View.OnClickListener {
    public final HomeFragment owner;

    @Override
    public final void onClick(View view) {
        // Each click retries the homepage config load through the handler's fragment.
        owner.loadHomeConfig();
    }

    public HomeFragmentClickForwarder(HomeFragment owner) {
        this.owner = owner;
    }
}
