/*
 * Runs the bottom-tab home screen, where a bottom navigation bar switches the pages of a four-page
 * ViewPager. A HomeLoginController is created in onCreate and started in onStart. onLoginComplete
 * logs an event, adds the status-bar page listener, plays the opening animation on the content
 * view, handles the launch intent's links and starts the SytaRio service. If the animation cannot
 * be loaded, onLoginComplete hides the splash, shows the tabs and builds the pager at once.
 * Activity results go to the home and settings pages and to the controller, and permission results
 * and destruction go to the controller.
 */
package mobi.sytario.mama.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.launcher.FeatureServiceRouter;
import links.DynamicLinkListener;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import mobi.sytario.mama.SettingFragment;
import app.promotion.PromotionFragment;
import tab.SecondTabFragment;

import vn.galvevik.sytario.SytaRioService;

/**
 * Also acts as the bottom navigation's item listener, so tab taps arrive in
 * onNavigationItemSelected.
 */
public class HomeActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener {

    private ViewPager viewPager;
    private TabsAdapter tabsAdapter;

    BottomNavigationView bottomNavigation;
    View splashView;
    private View contentView;
    private HomeLoginController controller;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The condition is strictly greater than LOLLIPOP, so these layout flags apply from API 22
        // up. They let the layout draw behind the status bar.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.fg_status_bar));
        // Passing null instead of savedInstanceState starts the base class without the saved
        // fragment state. This way, pager pages only ever come from a freshly created TabsAdapter.
        super.onCreate(null); // never restore
        setContentView(R.layout.home_activity);
        splashView = findViewById(R.id.view_splash);
        contentView = findViewById(R.id.layout_content);
        bottomNavigation = findViewById(R.id.bottom_tab);
        bottomNavigation.setOnItemSelectedListener(this);
        viewPager = findViewById(R.id.pager);
        // The listener is attached here, before onStart calls controller.start, so callbacks have
        // a target from the first start.
        controller = new HomeLoginController(this);
        controller.setListener(new HomeActivityListener(this));
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Menu ids map to pager positions 0 to 3, which must match the positions
        // TabsAdapter.getItem serves.
        int tab = -1;
        switch (item.getItemId()) {
            case R.id.tab_home:
                tab = 0;
                break;
            case R.id.tab_promotion:
                tab = 1;
                break;
            case R.id.tab_payment:
                tab = 2;
                break;
            case R.id.tab_settings:
                tab = 3;
                break;
            default:

        }
        // An id with no case throws instead of returning false, so a new menu item without a case
        // crashes on selection.
        if (tab < 0) {
            throw new IllegalArgumentException("bottom tab id is invalid");
        }
        viewPager.setCurrentItem(tab, true);

        return true;
    }

    /**
     * Initialize adapter for ViewPager
     */
    final void setupViewPager() {
        // The adapter exists only after this call, which is why onActivityResult checks
        // tabsAdapter for null.
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        // A limit of 4 with four pages keeps every page alive while another is shown, so cached
        // fragments stay added and can receive forwarded results.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Trở lại màn hình
     */
    @Override
    public void onBackPressed() {
        // For example, on the settings tab (3) a back press moves to tab 0 and reselects the home
        // item, and a second back press leaves the activity.
        if (viewPager != null && viewPager.getCurrentItem() != DEFAULT_TAB && bottomNavigation != null) {
            // Khi tab đang focus không phải là màn hình trang chủ và nhận được event quay lại thì chuyển về tab trang chủ
            viewPager.setCurrentItem(DEFAULT_TAB, true);
            // Selecting the item also fires onNavigationItemSelected, which sets position 0 again.
            bottomNavigation.setSelectedItemId(R.id.tab_home);

        } else {
            super.onBackPressed();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (tabsAdapter != null) {
                // A page can be cached in the adapter without being added to the activity yet, and
                // only added fragments get the result.
                if (tabsAdapter.homeFragment != null && tabsAdapter.homeFragment.isAdded()) {
                    tabsAdapter.homeFragment.onActivityResult(requestCode, resultCode, data);
                }

                if (tabsAdapter.settingsFragment != null && tabsAdapter.settingsFragment.isAdded())
                    tabsAdapter.settingsFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (controller != null){
                controller.onActivityResult(requestCode, resultCode, data);
            }
            // On a successful result for this request code, the task is cleared and a new
            // HomeActivity is started in its place.
            if (resultCode == RESULT_OK && requestCode == 5631) {
                ActivityCompat.finishAffinity(this);
                startActivity(new Intent(this, HomeActivity.class));
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace getIntent(), so the new intent's links are handled directly
        // here.
        handleIntentData(intent);
    }

    private void handleIntentData(Intent intentData) {
        // Resolve the dynamic link client from the default Firebase app
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        // The success listener is scoped to this activity, so the Tasks API drops it when the
        // activity stops.
        dynamicLinks.getDynamicLink(intentData)
                .addOnSuccessListener(this, DynamicLinkListener.INSTANCE);
        try {
            Uri uri = intentData.getData();
            if (uri != null && uri.isHierarchical()) {
                uri.toString();
                FeatureServiceRouter.handleFcbDeepLink(this, uri);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Tabs adapter
     */
    private static class TabsAdapter extends FragmentPagerAdapter {
        /**
         * These fields cache one instance per position, so the activity can reach the same
         * fragments later to forward results.
         */
        private HomeFragment homeFragment;
        private SecondTabFragment tab1Fragment;
        private PromotionFragment tab2Fragment;
        private SettingFragment settingsFragment;

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created lazily on first request and reused afterwards. Positions
            // outside 0 to 3 return null.
            switch (position) {
                case 0:
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                    }
                    return homeFragment;

                case 1:
                    if (tab1Fragment == null) {
                        tab1Fragment = new SecondTabFragment();
                    }
                    return tab1Fragment;
                case 2:
                    if (tab2Fragment == null) {
                        tab2Fragment = new PromotionFragment();
                    }
                    return tab2Fragment;

                case 3:
                    if (settingsFragment == null) {
                        settingsFragment = new SettingFragment();
                    }
                    return settingsFragment;

                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            // This count must equal the four cases in getItem and the four bottom tabs.
            return 4;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is restarted with a new host wrapper each time the activity becomes
        // visible.
        controller.start(new HomeActivityHost(this));
    }


    /**
     * Called once login completes: sets up the bottom navigation, the pager and the entry animation.
     */
    public static void onLoginComplete(HomeActivity v) {
        FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_LOGIN", null);

        FrameLayout navigationView = v.bottomNavigation;
        try {
            BottomNavigationMenuView mainView = (BottomNavigationMenuView) navigationView.getChildAt(0);
            for (int i = 0; i < mainView.getChildCount(); i++) {
                BottomNavigationItemView tv = (BottomNavigationItemView) mainView.getChildAt(i);
            }
        } catch (Exception ex) {

        }
        v.viewPager.addOnPageChangeListener(new PageChangeListener(v));

        try {
            Animation animation1 = AnimationUtils.loadAnimation(v, R.anim.main_view_open);
            Animation animation2 = AnimationUtils.loadAnimation(v, R.anim.right_to_left_out);
            animation2.setAnimationListener(new HideOnAnimationEnd(v));
            animation1.setAnimationListener(new AnimationChainListener(v, animation2));
            // If loading either animation throws, the catch below shows the tabs and builds the
            // pager without animating.
            v.contentView.startAnimation(animation1);
        } catch (Exception ex) {
            v.splashView.setVisibility(View.GONE);
            v.bottomNavigation.setVisibility(View.VISIBLE);
            v.setupViewPager();
        }

        // The launch intent's links are handled only after login, while links arriving later come
        // through onNewIntent.
        v.handleIntentData(v.getIntent());
        // Start SytaRio service
        SytaRioService.startServiceSafely(v.getApplicationContext());
    }

    /**
     * This is the pager position of the home page, used by onBackPressed.
     */
    public static final int DEFAULT_TAB = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null){
            controller.stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This call relies on controller having been set in onCreate.
        controller.onPermissionResult(requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is written before super so it is included in the saved state bundle.
        outState.putBoolean("skip_check_life", true);
        super.onSaveInstanceState(outState);
    }

}
