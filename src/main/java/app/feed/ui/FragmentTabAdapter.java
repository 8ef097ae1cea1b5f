/*
 * Pager adapter over a set of fragments and their tab titles, kept as two parallel lists indexed
 * by page position.
 */
package app.feed.ui;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public FragmentTabAdapter(FragmentManager manager) {
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so off-screen
        // pages are not resumed.
        super(manager, 1);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Appends to both lists together to keep them the same length. It does not notify, so a caller
     * adding pages after attaching must call notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
