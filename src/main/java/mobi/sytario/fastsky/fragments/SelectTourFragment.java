/*
 * Presents tour packages as swipeable pages in a ViewPager inside a ZoomHeaderViewPager and
 * reports the selected one. setPackages replaces the list, drops the cached page fragments,
 * increments generation and makes the adapter and header rebuild. The adapter then creates one
 * TourPackageFragment per position on demand. Selecting a page, or loading a non-empty list, shows
 * that package's route points through the listener, which is cast to SkyTourActivity. onCreateView
 * must run before setPackages or the getters, because they use the pager and adapter it creates.
 */
package mobi.sytario.fastsky.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.fastsky.activities.SkyTourActivity;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.ui.zoomviewpager.ZoomHeaderViewPager;

import tour.TourPackageFragment;

public class SelectTourFragment extends Fragment {

    public interface SelectTourListener {
    }

    private List<FastSkyPackage> packages = new ArrayList<>();
    /**
     * Page fragments cached by position. Entries are added in getItem and are cleared when new
     * packages are set.
     */
    private SparseArray<TourPackageFragment> fragments = new SparseArray<>();
    /**
     * Incremented on each setPackages call and folded into item ids, so pages built from an older
     * list never share an id with new ones.
     */
    private int generation;

    private ViewPager viewPager;
    private TourPagerAdapter pagerAdapter;
    private ZoomHeaderViewPager zoomPager;
    private SelectTourListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoomPager = (ZoomHeaderViewPager) inflater.inflate(2114322457, container, false);
        viewPager = zoomPager.findViewById(2114256998);
        pagerAdapter = new TourPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg1, float arg2, int arg3) {
            }

            @Override
            public void onPageScrollStateChanged(int arg1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    // The listener is the hosting SkyTourActivity
                    ((SkyTourActivity) listener).showRoutePoints(packages.get(position));
                }
            }
        });
        return zoomPager;
    }

    public FastSkyPackage getSelectedPackage() {
        return packages.get(viewPager.getCurrentItem());
    }

    public String getSelectedTourId() {
        // Reads the selected tour from the page fragment cached for the current position, not from
        // the packages list.
        return fragments.get(viewPager.getCurrentItem()).getSelectedTourId();
    }

    public void setPackages(List<FastSkyPackage> packages) {
        this.packages = packages;
        fragments.clear();
        generation++;
        pagerAdapter.notifyDataSetChanged();
        zoomPager.rebuildHeader();
        // Only the first package's route is shown after a reload, matching the page the pager
        // displays at position 0.
        if (listener != null && !this.packages.isEmpty()) {
            ((SkyTourActivity) listener).showRoutePoints(this.packages.get(0));
        }
    }

    public void setListener(SelectTourListener listener) {
        this.listener = listener;
    }

    private class TourPagerAdapter extends FragmentPagerAdapter {
        TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public long getItemId(int position) {
            // Generation goes in the high 32 bits and position in the low bits; generation 2 and
            // position 1 give 8589934593. FragmentPagerAdapter tags its fragments by this id, so a
            // new generation makes it create fresh pages instead of reattaching old ones.
            return ((long) generation << 32) + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager discard and request all pages again
            // after notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A page is created once per position and reused until setPackages clears the cache.
            if (fragments.get(position) == null) {
                fragments.put(position, TourPackageFragment.newInstance(packages.get(position)));
            }
            return (Fragment) fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return packages.get(position).getName();
        }
    }
}
