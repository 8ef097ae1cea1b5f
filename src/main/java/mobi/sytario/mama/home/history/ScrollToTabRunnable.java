/*
 * Selects the tab named by the intent's extra_tab value. Value 1 picks the tab in routeTabIndex
 * and 2 the one in rentTabIndex. Any other value, including a missing extra (read as 0), keeps the
 * current tab.
 */
package mobi.sytario.mama.home.history;

import androidx.viewpager.widget.ViewPager;

class ScrollToTabRunnable implements Runnable {

    final HistoryActivity activity;
    final ViewPager pager;

    ScrollToTabRunnable(HistoryActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void run() {
        int tabType = activity.getIntent().getIntExtra("extra_tab", 0);
        switch (tabType) {
            case 1:
                pager.setCurrentItem(activity.routeTabIndex);
                break;
            case 2:
                pager.setCurrentItem(activity.rentTabIndex);
                break;
            default:
                break;
        }
    }
}
