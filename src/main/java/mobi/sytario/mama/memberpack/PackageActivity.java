/*
 * Hosts two tabs, packages for sale and purchased packages, in a ViewPager tied to a TabLayout.
 * The pager adapter creates each fragment once, on first request. scrollToFirstTab lets the
 * purchased tab send the user back to the sale tab.
 */
package mobi.sytario.mama.memberpack;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import vn.galvevik.sytario.ToolBarHelper;

public class PackageActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sytario_activity_package);

        String title = getString(R.string.sytario_package_package_screen_title);

        new ToolBarHelper(this);

        // The action bar must exist at this point; a null here would throw.
        getSupportActionBar().setTitle(title);

        viewPager = findViewById(R.id.viewPager);
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible tab's fragment is resumed.
        PackagePagerAdapter adapter = new PackagePagerAdapter(getSupportFragmentManager(), 1);

        viewPager.setAdapter(adapter);

        TabLayout mTabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager takes the tab labels from getPageTitle, and the number of tabs
        // follows getCount.
        mTabLayout.setupWithViewPager(viewPager);

        super.onCreate(savedInstanceState);
    }

    public void scrollToFirstTab() {
        // Does nothing until onCreate has set the pager, or while it has no adapter.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    private class PackagePagerAdapter extends FragmentPagerAdapter {

        private PromotionPackageFragment promotionFragment;
        private PurchasedPackageFragment historyFragment;

        PackagePagerAdapter(FragmentManager mgr, int behavior) {
            super(mgr, behavior);
        }

        @Override
        public int getCount() {
            // Position 0 is the sale tab and 1 is the purchased tab. getPageTitle and getItem fall
            // back to the sale tab for any other value.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0){
                return getString(R.string.sytario_package_tabbar_promo_package_title);
            }
            if (position == 1){
                return getString(R.string.sytario_package_tabbar_purchased_package_title);
            }
            return getString(R.string.sytario_package_tabbar_promo_package_title);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0){
                // Each fragment is made lazily and kept, so repeated calls for the same position
                // return the same instance.
                if (promotionFragment == null){
                    promotionFragment = new PromotionPackageFragment();
                }
                return promotionFragment;
            }
            if (position == 1){
                if (historyFragment == null){
                    historyFragment = new PurchasedPackageFragment();
                }
                return historyFragment;
            }
            return promotionFragment;
        }
    }
}
