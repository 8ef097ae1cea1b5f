package mobi.sytario.balloon.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import mobi.sytario.balloon.R;

/**
 * The target must be a SkyDetailOrderActivity, or the cast throws before any view is bound.
 */
public class SkyDetailOrderActivity$$ViewBinder<T extends SkyDetailOrderActivity> implements z0.e_2 {
    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        SkyDetailOrderActivity activity = (SkyDetailOrderActivity) target;
        return new Binding<>(activity, finder, source);
    }

    protected static class Binding<T extends SkyDetailOrderActivity> implements Unbinder {
        private View backView;
        private View infoView;
        private View shareView;
        private View cancelView;
        private View callSupportView;

        protected Binding(final T target, z0.b finder, Object source) {
            // mContentView and mLoadingView are toggled by the load callbacks, so both ids must
            // exist in the layout.
            target.mContentView = finder.f(source, R.id.content, "field 'mContentView'");
            target.mTextViewTripInfo = finder.i(source, R.id.textViewTripInfo, "field 'mTextViewTripInfo'", TextView.class);
            target.mTextViewTripSlot = finder.i(source, R.id.textViewTripSlot, "field 'mTextViewTripSlot'", TextView.class);
            target.mProgressBarSlot = finder.i(source, R.id.progressBarSlot, "field 'mProgressBarSlot'", ProgressBar.class);
            target.mTextViewPackageName = finder.i(source, R.id.textViewPackageName, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.i(source, R.id.textViewOrderCode, "field 'mTextViewOrderCode'", TextView.class);
            target.mImageViewPayment = finder.i(source, R.id.imageViewPayment, "field 'mImageViewPayment'", ImageView.class);
            target.mTextViewPaymentPan = finder.i(source, R.id.textViewPaymentPan, "field 'mTextViewPaymentPan'", TextView.class);
            target.mTextViewSlot = finder.i(source, R.id.textViewSlot, "field 'mTextViewSlot'", TextView.class);
            target.mTextViewType = finder.i(source, R.id.textViewType, "field 'mTextViewType'", TextView.class);
            target.mIconShareView = finder.f(source, R.id.iconShare, "field 'mIconShareView'");
            target.mLoadingView = finder.f(source, R.id.loading, "field 'mLoadingView'");
            target.mImageViewType = finder.i(source, R.id.imageViewType, "field 'mImageViewType'", ImageView.class);
            target.mSlotInfoView = finder.f(source, R.id.slotInfoView, "field 'mSlotInfoView'");
            target.mSlotInfoViewLine = finder.f(source, R.id.slotInfoViewLine, "field 'mSlotInfoViewLine'");
            target.mSlide = finder.f(source, R.id.slide, "field 'mSlide'");
            // This is the same view whose top margin onCreate adjusts.
            backView = finder.f(source, R.id.back, "method 'onClickBack'");
            backView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickBack();
                }
            });
            // Each click view is kept in a field of this binding, and its listener forwards to the
            // named activity method without passing the view.
            infoView = finder.f(source, R.id.buttonInfo, "method 'onClickInfo'");
            infoView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickInfo();
                }
            });
            shareView = finder.f(source, R.id.buttonShare, "method 'onClickShare'");
            shareView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickShare();
                }
            });
            // Cancel sends nothing by itself; the activity first asks for confirmation.
            cancelView = finder.f(source, R.id.buttonCancel, "method 'onClickCancel'");
            cancelView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickCancel();
                }
            });
            callSupportView = finder.f(source, R.id.buttonCallHotLine, "method 'onClickCallSupport'");
            callSupportView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickCallSupport();
                }
            });
        }
    }
}
