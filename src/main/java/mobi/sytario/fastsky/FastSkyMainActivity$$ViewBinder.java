/*
 * Binds FastSkyMainActivity's view fields and click handlers to views found in the source, as the
 * activity's @BindView and @OnClick annotations describe. bind casts the target and does all the
 * work in the FastSkyMainUnbinder constructor. That constructor looks up each view by id, casting
 * where a type is given, and assigns it to the activity's field, then wires the back and call
 * buttons. The finder's message strings name the field or method when a required view is missing.
 */
package mobi.sytario.fastsky;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.fastsky.ui.SlideViewPager;
import mobi.sytario.fastsky.ui.VideoWebView;


public class FastSkyMainActivity$$ViewBinder <T extends FastSkyMainActivity> implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        FastSkyMainActivity activity = (FastSkyMainActivity) target;
        return new FastSkyMainUnbinder<>(activity, finder, source);
    }

    protected static class FastSkyMainUnbinder<T extends FastSkyMainActivity> implements Unbinder {

        /**
         * Held by the unbinder; unbind leaves these and the activity's fields untouched.
         */
        private View ic_back;
        private View sc_ic_call;

        protected FastSkyMainUnbinder(T target, butterknife.internal.Finder finder, Object source) {
            // Each required lookup fails if the id is absent from source, so the activity's layout
            // must already be set.
            target.mServicesRecyclerView = finder.findRequiredViewAsType(source, R.id.sc_list, "field 'mServicesRecyclerView'", RecyclerView.class);
            target.mRecyclerViewCurrentOrders = finder.findRequiredViewAsType(source, R.id.sc_list_current_orders, "field 'mRecyclerViewCurrentOrders'", RecyclerView.class);
            target.mCurrentOrderLineView = finder.findRequiredView(source, R.id.current_order_line_view, "field 'mCurrentOrderLineView'");
            target.mTextViewServiceInfo = finder.findRequiredViewAsType(source, R.id.cl_service_info, "field 'mTextViewServiceInfo'", TextView.class);
            target.mVideoViewTourSongHong = finder.findRequiredViewAsType(source, R.id.video_tour_song_hong, "field 'mVideoViewTourSongHong'", VideoWebView.class);
            target.mVideoViewTour = finder.findRequiredViewAsType(source, R.id.video_tour, "field 'mVideoViewTour'", VideoWebView.class);
            target.mVideoViewWedding = finder.findRequiredViewAsType(source, R.id.video_wedding, "field 'mVideoViewWedding'", VideoWebView.class);
            target.mSlideViewPager = finder.findRequiredViewAsType(source, R.id.mSlideViewPager, "field 'mSlideViewPager'", SlideViewPager.class);
            target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", CircleIndicator.class);

            this.ic_back = finder.findRequiredView(source, R.id.ic_back, "method 'onClickBack'");
            // DebouncingOnClickListener ignores clicks repeated in quick succession, so a fast
            // double tap calls onClickBack once.
            ic_back.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBack();
                }
            });
            this.sc_ic_call = finder.findRequiredView(source, R.id.sc_ic_call, "method 'onClickCallSupport'");
            // Same debouncing, so a double tap does not start two dial intents.
            sc_ic_call.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickCallSupport();
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
