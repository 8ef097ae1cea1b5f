/*
 * Shows the configured slide images in a pager with a circle indicator and advances them every
 * five seconds. A single Runnable drives the auto-slide, and the handler field both schedules it
 * and acts as its on/off switch. onCreateView and onResume each create a handler and post the
 * first run only if none exists. onPause removes all pending posts and nulls the field, which
 * stops the loop.
 */
package mobi.sytario.balloon.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.BalloonConfig;
import mobi.sytario.fastsky.ui.SlideViewPager;

import ui.SlideAdapter;

public class ImageSlideFragment extends Fragment {

    private SlideViewPager viewPager;

    /**
     * Non-null only while the auto-slide loop is meant to run.
     */
    private Handler handler;

    /**
     * Re-posts itself each run while handler is non-null, so clearing handler ends the loop. An
     * exception before the re-post also ends it, until onPause clears the handler and onResume creates a new
     * one.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Advance to the next slide, wrapping back to the first one
                if (viewPager != null &&
                        viewPager.getAdapter() != null &&
                        viewPager.getAdapter().getCount() > 2 &&
                        viewPager.canAutoSlide()) {
                    // Example: with 4 slides, index 3 wraps to 0 and index 1 moves to 2. The count
                    // check means pagers with one or two slides never auto-advance.
                    viewPager.setCurrentItem(
                            (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)
                                    ? viewPager.getCurrentItem() + 1
                                    : 0,
                            true
                    );
                }
                if (handler != null) {
                    handler.postDelayed(this, 5000);
                }
            } catch (Exception ignored) {

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slide_image_fragment, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        CircleIndicator indicator = rootView.findViewById(R.id.indicator);
        SlideAdapter adapter = new SlideAdapter(BalloonConfig.loadConfig().getSlide());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // onResume runs after this with the handler already set, so its own check does not start a
        // second loop.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(slideRunnable, 5000);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so the
            // scheduled run is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(slideRunnable, 5000);
        }
    }
}
