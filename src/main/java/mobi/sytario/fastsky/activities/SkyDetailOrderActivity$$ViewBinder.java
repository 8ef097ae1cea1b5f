/*
 * Wires SkyDetailOrderActivity's layout into its fields and click handlers for ButterKnife. bind
 * returns a DetailOrderBinding, and its constructor does all the work in one pass. Each annotated
 * field is looked up in source by resource id and assigned on the target, then six click views get
 * listeners that forward to the target's onClick methods. The content view must already be set,
 * because every lookup is required and ButterKnife's finder throws when an id is absent, using the
 * quoted text to name the missing field or method.
 */
package mobi.sytario.fastsky.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class SkyDetailOrderActivity$$ViewBinder<T extends SkyDetailOrderActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    return new DetailOrderBinding<>(target, finder, source);
  }

  /**
   * Holds the clickable views found during binding; the constructor is the only place they are
   * set.
   */
  protected static class DetailOrderBinding<T extends SkyDetailOrderActivity> implements Unbinder {
    private View routeButton;

    private View backButton;

    private View infoButton;

    private View shareButton;

    private View cancelButton;

    private View callSupportButton;

    protected DetailOrderBinding(final T target, butterknife.internal.Finder finder, Object source) {
      // A required lookup fails at bind time instead of leaving a null field; the quoted string is
      // used only in that failure message.
      target.mContentView = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
      // The AsType form also checks the found view against the given class, so if the layout
      // switches this id to another widget type, binding fails here.
      target.mTextViewTripInfo = finder.findRequiredViewAsType(source, R.id.textview_trip_info, "field 'mTextViewTripInfo'", TextView.class);
      target.mTextViewTripSlot = finder.findRequiredViewAsType(source, R.id.textview_trip_slot, "field 'mTextViewTripSlot'", TextView.class);
      target.mProgressBarSlot = finder.findRequiredViewAsType(source, R.id.progress_bar_slot, "field 'mProgressBarSlot'", ProgressBar.class);
      target.mTextViewPackageName = finder.findRequiredViewAsType(source, R.id.textview_package_name, "field 'mTextViewPackageName'", TextView.class);
      target.mTextViewOrderCode = finder.findRequiredViewAsType(source, R.id.textview_order_code, "field 'mTextViewOrderCode'", TextView.class);
      target.mImageViewPayment = finder.findRequiredViewAsType(source, R.id.imageview_payment, "field 'mImageViewPayment'", ImageView.class);
      target.mTextViewPaymentPan = finder.findRequiredViewAsType(source, R.id.textview_payment_pan, "field 'mTextViewPaymentPan'", TextView.class);
      target.mTextViewSlot = finder.findRequiredViewAsType(source, R.id.textview_slot, "field 'mTextViewSlot'", TextView.class);
      target.mTextViewType = finder.findRequiredViewAsType(source, R.id.textview_type, "field 'mTextViewType'", TextView.class);
      target.mIconShareView = finder.findRequiredView(source, R.id.icon_share_view, "field 'mIconShareView'");
      // This id comes from the R class of another module package, unlike the rest, so the layout
      // must include that module's view.
      target.mLoadingView = finder.findRequiredView(source, mobi.sytario.mama.R.id.loading_view, "field 'mLoadingView'");
      target.mImageViewType = finder.findRequiredViewAsType(source, R.id.imageview_type, "field 'mImageViewType'", ImageView.class);
      target.mSlotInfoView = finder.findRequiredView(source, R.id.slot_info_view, "field 'mSlotInfoView'");
      target.mSlotInfoViewLine = finder.findRequiredView(source, R.id.slot_info_view_line, "field 'mSlotInfoViewLine'");
      // This view is both a field and a click target; the chained assignment keeps it on the
      // binding and on the activity.
      routeButton = target.mButtonShowRoute = finder.findRequiredView(source, R.id.button_show_route, "field 'mButtonShowRoute' and method 'onClickShowRoute'");
      // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
      // calls onClickShowRoute once; each listener below works the same way.
      routeButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShowRoute();
        }
      });
      // The back, info, share, cancel and call-support views are bound only for their click
      // methods and are not stored on the activity.
      backButton = finder.findRequiredView(source, R.id.back_btn, "method 'onClickBack'");
      backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
      infoButton = finder.findRequiredView(source, R.id.info_btn, "method 'onClickInfo'");
      infoButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickInfo();
        }
      });
      shareButton = finder.findRequiredView(source, R.id.share_btn, "method 'onClickShare'");
      shareButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShare();
        }
      });
      cancelButton = finder.findRequiredView(source, R.id.cancel_btn, "method 'onClickCancel'");
      cancelButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCancel();
        }
      });
      callSupportButton = finder.findRequiredView(source, R.id.call_support_btn, "method 'onClickCallSupport'");
      callSupportButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
