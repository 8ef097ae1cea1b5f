/*
 * Shows one page per tour in a zoom-header pager, each page being a BalloonListFragment for that
 * tour. The tours list is the single source for page count, titles and the selected tour.
 * tourFragments caches the page fragments by position, so getSelectedTourName can ask the current
 * page for its value. setTours must be called after onCreateView, because it notifies the adapter
 * and refreshes the header created there.
 */
package mobi.sytario.balloon.fragments;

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

import app.balloon.ui.BalloonListFragment;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.ui.zoomviewpager.ZoomHeaderViewPager;

public class SelectTourFragment extends Fragment {

    private ViewPager viewPager;

    private ZoomHeaderViewPager headerViewPager;

    private TourPagerAdapter adapter;

    /**
     * Keyed by page position. It is written both when the adapter creates a fragment and when an
     * existing one is reattached.
     */
    private SparseArray<BalloonListFragment> tourFragments = new SparseArray<>();

    private List<SkyPackage> tours = new ArrayList<>();

    private TourSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerViewPager = (ZoomHeaderViewPager) inflater.inflate(R.layout.fragment_pick_tour, container, false);
        // The inner pager is looked up by a numeric id inside the inflated header view.
        viewPager = headerViewPager.findViewById(2063925345);
        adapter = new TourPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    SkyPackage selectedTour = tours.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return headerViewPager;
    }

    /**
     * With an empty tour list, tours.get throws an index error.
     */
    public SkyPackage getSelectedTour() {
        // Select the current
        final int selectedTabIndex = viewPager.getCurrentItem();
        return tours.get(selectedTabIndex);
    }

    public String getSelectedTourName() {
        // Reads from the cache, so the fragment for the current page must already have been
        // instantiated.
        return tourFragments.get(viewPager.getCurrentItem()).getSelectedValue();
    }

    public void setTours(List<SkyPackage> tours) {
        this.tours = tours;
        // The adapter reads the new list through getCount and getPageTitle, so the notify must
        // follow the assignment.
        adapter.notifyDataSetChanged();

        headerViewPager.refresh();
        if (listener != null && !this.tours.isEmpty()) {
            SkyPackage firstTour = this.tours.get(0);
        }
    }

    public void setListener(TourSelectListener listener) {
        this.listener = listener;
    }

    private class TourPagerAdapter extends FragmentPagerAdapter {
        TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tours.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tours.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is created once; later calls for that position return the
            // cached instance.
            if (tourFragments.get(position) == null) {
                tourFragments.put(position, BalloonListFragment.newInstance(tours.get(position)));
            }
            return tourFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager can return a fragment it already holds, for example after
            // recreation, without calling getItem. Storing the result keeps the cache pointing at
            // the fragment that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tourFragments.put(position, (BalloonListFragment) fragment);
            return fragment;
        }
    }

    public interface TourSelectListener {
    }
}
