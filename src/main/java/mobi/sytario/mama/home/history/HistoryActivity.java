/*
 * Builds the history screen as tabs in a ViewPager. The car history tab is always added, a rent
 * bill tab only when the user has an active account or a package, and one more tab when an
 * optional class can be loaded by name. It records the indices of the added tabs so
 * ScrollToTabRunnable can jump to the one named by the intent's extra_tab value.
 */
package mobi.sytario.mama.home.history;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.ui.FragmentTabAdapter;

import com.google.android.material.tabs.TabLayout;

import app.fare.PackageStore;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import rent.ui.RentListFragment;
import app.session.UserProfile;

import vn.galvevik.sytario.HistoryFragmentCar;
import vn.galvevik.sytario.ToolBarHelper;

public class HistoryActivity extends BaseActivity {

    int routeTabIndex;
    private boolean hasExtraTab;
    int rentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_history);

        new ToolBarHelper(this, findViewById(android.R.id.content))
                .setTitle(getResources().getString(R.string.history_title));

        UserProfile profile = UserProfile.getCurrent();
        // The profile may be null; then only a stored package enables the extra tab.
        hasExtraTab = (profile != null && profile.isAccountActive())
                || PackageStore.getInstance().hasPackage();

        ViewPager viewPager = findViewById(R.id.pager);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(3);
        tabAdapter.addFragment(new HistoryFragmentCar(), getResources().getString(R.string.history_history));

        if (hasExtraTab) {
            tabAdapter.addFragment(new RentListFragment(),
                    getResources().getString(R.string.history_rent_bill));
            // The car history tab is at index 0, so this stores 1.
            routeTabIndex = tabAdapter.getCount() - 1;
        }

        Fragment fragmentInstance = null;

        try {
            // Optional module, loaded by name when present
            fragmentInstance = (Fragment) Class.forName("h9.a").newInstance();
        } catch (Exception e) {
        }

        // A class that cannot be found or created leaves fragmentInstance null, so no tab is
        // added.
        if (fragmentInstance != null) {
            tabAdapter.addFragment(fragmentInstance, "FastRent");
            // Example: with the extra tab the count is 3 and this index 2, without it 2 and 1. A
            // tab that was never added leaves its index at 0, the first tab.
            rentTabIndex = tabAdapter.getCount() - 1;
        }

        viewPager.setAdapter(tabAdapter);

        // The tab strip is shown only with two or more pages.
        if (tabAdapter.getCount() > 1) {
            TabLayout tabLayout = findViewById(R.id.sliding_tabs);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }

        if (getIntent() != null) {
            // Posting runs the tab selection after onCreate returns, once the adapter is attached.
            viewPager.post(new ScrollToTabRunnable(this, viewPager));
        }
    }
}
