package mobi.sytario.mama.home;

import android.view.View;

/** Forwards clicks to the home fragment's page config loading. */
public final class HomeFragmentClickForwarder implements View.OnClickListener {
    public final HomeFragmentClickHandler owner;

    @Override
    public final void onClick(View view) {
        // Each click retries the homepage config load through the handler's fragment.
        owner.fragment.loadHomepageConfig();
    }

    public HomeFragmentClickForwarder(HomeFragmentClickHandler owner) {
        this.owner = owner;
    }
}
