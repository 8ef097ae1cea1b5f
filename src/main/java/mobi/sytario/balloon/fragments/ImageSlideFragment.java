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
import mobi.sytario.balloon.ui.SlideViewPager;

import adapters.SlideImageAdapter;

/**
 * Image slider that moves to the next slide every 5000 ms while a handler exists.
 */
public class ImageSlideFragment extends Fragment {

    private SlideViewPager viewPager;

    private Handler handler;

    /**
     * Re-posts itself each run while handler is non-null, so clearing handler ends the loop. An
     * exception before the re-post also ends it, until R0 clears the handler and T0 creates a new
     * one.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Advance to the next slide, wrapping back to the first one
                if (viewPager != null &&
                        viewPager.i() != null &&
                        viewPager.i().c() > 2 &&
                        viewPager.canAutoScroll()) {
                    viewPager.setCurrentItem(
                            (viewPager.l() < viewPager.i().c() - 1)
                                    ? viewPager.l() + 1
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
        SlideImageAdapter adapter = new SlideImageAdapter(BalloonConfig.loadConfig().getSlide());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The null check keeps a second loop from starting when the view is recreated while a
        // handler still exists.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(slideRunnable, 5000);
        }
        return rootView;
    }

    @Override
    public void R0() {
        super.R0();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void T0() {
        super.T0();
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(slideRunnable, 5000);
        }
    }
}
