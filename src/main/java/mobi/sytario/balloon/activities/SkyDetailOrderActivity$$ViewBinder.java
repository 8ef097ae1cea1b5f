/*
 * Fills the order detail screen's view fields and wires five buttons to the screen's click
 * handlers. bind casts the target to the activity and builds a Binding, whose constructor does
 * every lookup and listener assignment in one pass. Each lookup is required, so an id missing from
 * the layout raises an error at bind time whose message names the field or method. Binding keeps
 * the five clickable views, but unbind clears nothing, so fields and listeners stay in place
 * afterwards.
 */
package mobi.sytario.balloon.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.balloon.R;

public class SkyDetailOrderActivity$$ViewBinder<T extends SkyDetailOrderActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast lets Binding assign the activity's package-private fields directly and call its
        // public handlers.
        SkyDetailOrderActivity activity = (SkyDetailOrderActivity) target;
        return new Binding<>(activity, finder, source);
    }

    /**
     * Holds the clickable views found during construction; none of the view fields on the activity
     * are kept here.
     */
    protected static class Binding<T extends SkyDetailOrderActivity> implements Unbinder {
        private View backView;
        private View infoView;
        private View shareView;
        private View cancelView;
        private View callSupportView;

        protected Binding(final T target, Finder finder, Object source) {
            // Each description string only labels the error message if the id is missing; it has
            // no effect on a successful lookup.
            target.mContentView = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
            target.mTextViewTripInfo = finder.findRequiredViewAsType(source, R.id.textViewTripInfo, "field 'mTextViewTripInfo'", TextView.class);
            target.mTextViewTripSlot = finder.findRequiredViewAsType(source, R.id.textViewTripSlot, "field 'mTextViewTripSlot'", TextView.class);
            target.mProgressBarSlot = finder.findRequiredViewAsType(source, R.id.progressBarSlot, "field 'mProgressBarSlot'", ProgressBar.class);
            target.mTextViewPackageName = finder.findRequiredViewAsType(source, R.id.textViewPackageName, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.findRequiredViewAsType(source, R.id.textViewOrderCode, "field 'mTextViewOrderCode'", TextView.class);
            target.mImageViewPayment = finder.findRequiredViewAsType(source, R.id.imageViewPayment, "field 'mImageViewPayment'", ImageView.class);
            target.mTextViewPaymentPan = finder.findRequiredViewAsType(source, R.id.textViewPaymentPan, "field 'mTextViewPaymentPan'", TextView.class);
            target.mTextViewSlot = finder.findRequiredViewAsType(source, R.id.textViewSlot, "field 'mTextViewSlot'", TextView.class);
            target.mTextViewType = finder.findRequiredViewAsType(source, R.id.textViewType, "field 'mTextViewType'", TextView.class);
            // These four are plain View lookups with no type check, while the typed lookups before
            // and after them check the class given as the last argument.
            target.mIconShareView = finder.findRequiredView(source, R.id.iconShare, "field 'mIconShareView'");
            target.mLoadingView = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
            target.mImageViewType = finder.findRequiredViewAsType(source, R.id.imageViewType, "field 'mImageViewType'", ImageView.class);
            target.mSlotInfoView = finder.findRequiredView(source, R.id.slotInfoView, "field 'mSlotInfoView'");
            target.mSlotInfoViewLine = finder.findRequiredView(source, R.id.slotInfoViewLine, "field 'mSlotInfoViewLine'");
            target.mSlide = finder.findRequiredView(source, R.id.slide, "field 'mSlide'");
            // Button views are looked up only to attach listeners; none of them is stored on the
            // activity.
            backView = finder.findRequiredView(source, R.id.back, "method 'onClickBack'");
            // The debouncing listener drops further clicks until the current one has been handled,
            // so a fast double tap calls onClickBack only once.
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBack();
                }
            });
            infoView = finder.findRequiredView(source, R.id.buttonInfo, "method 'onClickInfo'");
            infoView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickInfo();
                }
            });
            shareView = finder.findRequiredView(source, R.id.buttonShare, "method 'onClickShare'");
            shareView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickShare();
                }
            });
            cancelView = finder.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
            cancelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickCancel();
                }
            });
            callSupportView = finder.findRequiredView(source, R.id.buttonCallHotLine, "method 'onClickCallSupport'");
            callSupportView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickCallSupport();
                }
            });
        }

        /**
         * Nothing is reset here, so the activity keeps its view references and the listeners keep
         * pointing at it after unbind.
         */
        @Override
        public void unbind() {
        }
    }
}
