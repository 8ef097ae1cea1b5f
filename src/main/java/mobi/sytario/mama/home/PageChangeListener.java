/*
 * Sets the status bar to the primary color when any page other than the first is selected.
 * Selecting page 0 leaves the color for the home page to set.
 */
package mobi.sytario.mama.home;

import androidx.viewpager.widget.ViewPager;

import mobi.sytario.mama.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    PageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position > 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }
    }
}
