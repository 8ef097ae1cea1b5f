/*
 * Handles taps on TabStrip tabs: each tab's tag holds its index, and tab i selects pager page i-1
 * with a smooth scroll.
 */
package app.tabstrip;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabStrip strip;

    TabClickListener(TabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (Integer) v.getTag();
        // Index 0 is the leading blank spacer, which has no page.
        if (position > 0) {
            strip.viewPager.setCurrentItem(((Integer) v.getTag()) - 1, true);
        }
    }
}
