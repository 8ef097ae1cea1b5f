/*
 * Binds the views of a CloudMapFragment's layout to the fragment's fields and connects their
 * clicks to the fragment's handler methods. bind casts the target and passes it to InnerUnbinder,
 * whose constructor does every lookup in one pass against source. A missing or wrongly typed view
 * stops binding with an exception, so no unbinder is returned. Views that get a listener are also
 * kept in the unbinder's own fields, and unbind later detaches those listeners and drops the
 * references. Clicks go through ButterKnife's DebouncingOnClickListener, so a click that comes
 * right after another debounced click is dropped before it reaches the fragment.
 */
package vn.galvevik.sytario.map;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The type parameter T is not used by bind. It casts target to CloudMapFragment directly, so any
 * other object fails with ClassCastException before any view is looked up.
 */
public class CloudMapFragment$$ViewBinder<T extends CloudMapFragment> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // source is passed unchanged to every finder lookup in the unbinder's constructor. The
    // Unbinder returned here must be kept by the caller, because it is the only handle for
    // detaching the listeners later.
    CloudMapFragment fragment = (CloudMapFragment) target;
    return new InnerUnbinder<>(fragment, finder, source);
  }

  /**
   * Holds all binding work in its constructor and keeps only what unbind needs. Its fields are set
   * during construction and read once in unbind.
   */
  protected static class InnerUnbinder<T extends CloudMapFragment> implements Unbinder {
    /**
     * Each of the 21 fields below holds a view that received a click listener, so unbind can clear
     * it without a second lookup. Views bound only to a fragment field get no entry here because
     * they have nothing to detach.
     */
    private View backView;

    private View cancelView;

    private View callView;

    private View callSupportView;

    private View startLocationView;

    private View endLocationView;

    private View myLocationView;

    private View controlView;

    private View scheduleTripView;

    private View pickScheduleTimeView;

    private View pickLuxuryView;

    private View pickScheduleTimeImageView;

    private View insuranceView;

    private View promotionView;

    private View trafficView;

    private View selectBrandView;

    private View linkCardView;

    private View moreOptionsView;

    private View chatView;

    private View cancelRouteView;

    private View tipView;

    /**
     * target is final so the anonymous listeners can capture it. Each listener therefore keeps a
     * reference to the fragment until unbind removes it from its view.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // Scratch variable reused for each view that needs both a field or list entry and a
      // listener. It is overwritten before every such binding.
      View view;
      // The third argument only describes the binding. When no view with this id exists under
      // source, the finder throws an IllegalStateException that quotes this text.
      view = finder.findRequiredView(source, 2131362006, "field 'mButtonBack' and method 'onClickBack'");
      target.mButtonBack = view;
      backView = view;
      // The fragment field is assigned before the listener is set. The listener forwards the
      // clicked view v unchanged to the fragment's handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickBack(v);
        }
      });
      // These step views only receive a fragment field and no listener, so unbind has nothing to
      // undo for them.
      target.mViewStep1 = finder.findRequiredView(source, 2131362992, "field 'mViewStep1'");
      target.mViewStep2 = finder.findRequiredView(source, 2131362993, "field 'mViewStep2'");
      target.mViewStep3 = finder.findRequiredView(source, 2131362995, "field 'mViewStep3'");
      target.mMapViewTopLayer = finder.findRequiredView(source, 2131362368, "field 'mMapViewTopLayer'");
      // findRequiredViewAsType also checks the view's class. A view of another type raises an
      // exception naming this field instead of a bare ClassCastException.
      target.cbPti = finder.findRequiredViewAsType(source, 2131362051, "field 'cbPti'", CheckBox.class);
      target.tvPromoCode = finder.findRequiredViewAsType(source, 2131362905, "field 'tvPromoCode'", TextView.class);
      target.imPromoCode = finder.findRequiredViewAsType(source, 2131362265, "field 'imPromoCode'", ImageView.class);
      target.tvStep3Mess = finder.findRequiredViewAsType(source, 2131362782, "field 'tvStep3Mess'", TextView.class);
      view = finder.findRequiredView(source, 2131361966, "field 'btCancel' and method 'onClickCancel'");
      target.btCancel = view;
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // onClickCancel takes no argument, so the clicked view is dropped. The same handler is
          // bound again to mButtonCancelRoute further down, and both buttons reach it the same
          // way.
          target.onClickCancel();
        }
      });
      view = finder.findRequiredView(source, 2131361964, "field 'btCall' and method 'onClickCall'");
      target.btCall = view;
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCall(v);
        }
      });
      view = finder.findRequiredView(source, 2131361965, "field 'btCallSupportCenter' and method 'onClickCallSupport'");
      target.btCallSupportCenter = view;
      callSupportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCallSupport(v);
        }
      });
      target.mFindingCarView = finder.findRequiredView(source, 2131362987, "field 'mFindingCarView'");
      target.mSpinKitView = finder.findRequiredViewAsType(source, 2131362651, "field 'mSpinKitView'", SpinKitView.class);
      target.mTextViewStartLocation = finder.findRequiredViewAsType(source, 2131362748, "field 'mTextViewStartLocation'", TextView.class);
      target.mTextViewEndLocation = finder.findRequiredViewAsType(source, 2131362747, "field 'mTextViewEndLocation'", TextView.class);
      view = finder.findRequiredView(source, 2131362744, "field 'mTextViewInfoStartLocation' and method 'onClickEditStartLocation'");
      // This is a plain cast rather than findRequiredViewAsType. If the found view is not a
      // TextView, a ClassCastException is thrown without the field description.
      target.mTextViewInfoStartLocation = (TextView) view;
      startLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Like the end-location binding below, this handler is called without the clicked view.
          target.onClickEditStartLocation();
        }
      });
      view = finder.findRequiredView(source, 2131362743, "field 'mTextViewInfoEndLocation' and method 'onClickEditEndLocation'");
      target.mTextViewInfoEndLocation = (TextView) view;
      endLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickEditEndLocation();
        }
      });
      target.tvFareMethodSelected = finder.findRequiredViewAsType(source, 2131362883, "field 'tvFareMethodSelected'", TextView.class);
      target.tvConnectStatus = finder.findRequiredViewAsType(source, 2131362711, "field 'tvConnectStatus'", TextView.class);
      view = finder.findRequiredView(source, 2131361986, "field 'btnMyLocation' and method 'onClickMyLocation'");
      // This is a cast to FloatingActionButton. The separate myLocationView field keeps the same
      // object only so that unbind can clear its listener.
      target.btnMyLocation = (FloatingActionButton) view;
      myLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMyLocation(v);
        }
      });
      target.imvAvatar = finder.findRequiredViewAsType(source, 2131362269, "field 'imvAvatar'", ImageView.class);
      target.tvNameDriver = finder.findRequiredViewAsType(source, 2131362896, "field 'tvNameDriver'", TextView.class);
      target.tvBienSoXe = finder.findRequiredViewAsType(source, 2131362864, "field 'tvBienSoXe'", TextView.class);
      target.tvNameCar = finder.findRequiredViewAsType(source, 2131362894, "field 'tvNameCar'", TextView.class);
      target.ratingBar = finder.findRequiredViewAsType(source, 2131362539, "field 'ratingBar'", RatingBar.class);
      target.tvTaxiBrand = finder.findRequiredViewAsType(source, 2131362920, "field 'tvTaxiBrand'", TextView.class);
      target.txDriverPhone = finder.findRequiredViewAsType(source, 2131362879, "field 'txDriverPhone'", TextView.class);
      target.mViewStep3RequestInfo = finder.findRequiredView(source, 2131363009, "field 'mViewStep3RequestInfo'");
      target.mViewStep3DriverInfo = finder.findRequiredView(source, 2131363008, "field 'mViewStep3DriverInfo'");
      target.mTextViewFareAmount = finder.findRequiredViewAsType(source, 2131362887, "field 'mTextViewFareAmount'", TextView.class);
      target.mViewMapRouteInfo = finder.findRequiredView(source, 2131362991, "field 'mViewMapRouteInfo'");
      target.mTextViewStep3Tip = finder.findRequiredViewAsType(source, 2131362891, "field 'mTextViewStep3Tip'", TextView.class);
      target.mTextViewStep3TipCurrency = finder.findRequiredViewAsType(source, 2131362889, "field 'mTextViewStep3TipCurrency'", TextView.class);
      // This is a second view routed to onClickCancel. The fragment cannot tell it apart from
      // btCancel because no view is passed to the handler.
      view = finder.findRequiredView(source, 2131361967, "field 'mButtonCancelRoute' and method 'onClickCancel'");
      target.mButtonCancelRoute = view;
      cancelRouteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCancel();
        }
      });
      target.imageViewBonus = finder.findRequiredViewAsType(source, 2131362264, "field 'imageViewBonus'", ImageView.class);
      target.textViewBonus = finder.findRequiredViewAsType(source, 2131362865, "field 'textViewBonus'", TextView.class);
      // The bonus tip area is stored as viewTip, and its clicks open the bonus display through
      // onClickShowBonus with the clicked view.
      view = finder.findRequiredView(source, 2131362942, "field 'viewTip' and method 'onClickShowBonus'");
      target.viewTip = view;
      tipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickShowBonus(v);
        }
      });
      target.mViewStep3Action = finder.findRequiredView(source, 2131363007, "field 'mViewStep3Action'");
      view = finder.findRequiredView(source, 2131361974, "field 'mButtonControl' and method 'onClickRequestCar'");
      target.mButtonControl = view;
      controlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickRequestCar(v);
        }
      });
      view = finder.findRequiredView(source, 2131362573, "field 'rlRequestScheduleTrip' and method 'onClickRequestScheduleCar'");
      target.rlRequestScheduleTrip = view;
      scheduleTripView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickRequestScheduleCar(v);
        }
      });
      target.mContainerScheduleButton = finder.findRequiredView(source, 2131362085, "field 'mContainerScheduleButton'");
      target.mContainerBookButton = finder.findRequiredView(source, 2131362077, "field 'mContainerBookButton'");
      // This is the first of three views that all call onClickPickScheduleTime. The button here,
      // mBtnPickLuxury and imgPickScheduleTime differ only in the v passed to the handler.
      view = finder.findRequiredView(source, 2131361956, "field 'mBtnPickScheduleTime' and method 'onClickPickScheduleTime'");
      target.mBtnPickScheduleTime = (Button) view;
      pickScheduleTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPickScheduleTime(v);
        }
      });
      // The description names onClickPickScheduleTime, so this luxury button shares the
      // schedule-time handler instead of having one of its own.
      view = finder.findRequiredView(source, 2131361955, "field 'mBtnPickLuxury' and method 'onClickPickScheduleTime'");
      target.mBtnPickLuxury = (Button) view;
      pickLuxuryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPickScheduleTime(v);
        }
      });
      target.tvPickedTime = finder.findRequiredViewAsType(source, 2131362847, "field 'tvPickedTime'", TextView.class);
      view = finder.findRequiredView(source, 2131362257, "field 'imgPickScheduleTime' and method 'onClickPickScheduleTime'");
      target.imgPickScheduleTime = (ImageView) view;
      pickScheduleTimeImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPickScheduleTime(v);
        }
      });
      target.mViewNewMessage = finder.findRequiredView(source, 2131362237, "field 'mViewNewMessage'");
      // Each of the following bindings pairs a fragment field with a click handler that receives
      // the clicked view, except the traffic button, whose handler takes none.
      view = finder.findRequiredView(source, 2131362986, "field 'mInsuranceProgramView' and method 'onClickFastProtect'");
      target.mInsuranceProgramView = view;
      insuranceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickFastProtect(v);
        }
      });
      view = finder.findRequiredView(source, 2131362953, "field 'mPromotionView' and method 'showDialogPromoCode'");
      target.mPromotionView = view;
      promotionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showDialogPromoCode(v);
        }
      });
      view = finder.findRequiredView(source, 2131361998, "field 'mTrafficButton' and method 'onClickTraffic'");
      target.mTrafficButton = (FloatingActionButton) view;
      trafficView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTraffic();
        }
      });
      // These loading, detail, toolbar and marker views are only stored on the fragment and get no
      // listener.
      target.mFareLoading = finder.findRequiredView(source, 2131362631, "field 'mFareLoading'");
      target.mDetailFareView = finder.findRequiredView(source, 2131362985, "field 'mDetailFareView'");
      target.mToolbarView = finder.findRequiredView(source, 2131363016, "field 'mToolbarView'");
      target.markerBodyView = finder.findRequiredView(source, 2131362376, "field 'markerBodyView'");
      target.markerShadowView = finder.findRequiredView(source, 2131362378, "field 'markerShadowView'");
      target.markerLoadingView = finder.findRequiredView(source, 2131362652, "field 'markerLoadingView'");
      // This binding and the three after it have only a method and no fragment field. The binder
      // field is the only reference kept to each view, and it exists just so unbind can detach the
      // listener.
      view = finder.findRequiredView(source, 2131362948, "method 'onClickSelectBrand'");
      selectBrandView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickSelectBrand(v);
        }
      });
      view = finder.findRequiredView(source, 2131362959, "method 'startSelectLinkCard'");
      linkCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.startSelectLinkCard(v);
        }
      });
      view = finder.findRequiredView(source, 2131362950, "method 'showMoreRequestOptions'");
      moreOptionsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showMoreRequestOptions();
        }
      });
      view = finder.findRequiredView(source, 2131361969, "method 'onClickChat'");
      chatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickChat();
        }
      });
      // Each list holds its views in the order written here. Every element comes from a required
      // lookup, so each list has its full length: two views for every list except tvOldAmount,
      // which has one.
      target.tvBrandAmount = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362862, "field 'tvBrandAmount'"), (TextView) finder.findRequiredView(source, 2131362887, "field 'tvBrandAmount'")});
      target.tvOldAmount = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362898, "field 'tvOldAmount'")});
      target.vAmountByBrand = Utils.listOf(new View[]{finder.findRequiredView(source, 2131362876, "field 'vAmountByBrand'"), finder.findRequiredView(source, 2131362862, "field 'vAmountByBrand'")});
      target.tv_select_type_pay = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362886, "field 'tv_select_type_pay'"), (TextView) finder.findRequiredView(source, 2131362890, "field 'tv_select_type_pay'")});
      target.imageViewPayType = Utils.listOf(new ImageView[]{(ImageView) finder.findRequiredView(source, 2131362262, "field 'imageViewPayType'"), (ImageView) finder.findRequiredView(source, 2131362263, "field 'imageViewPayType'")});
      target.mTextViewCurrency = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362876, "field 'mTextViewCurrency'"), (TextView) finder.findRequiredView(source, 2131362888, "field 'mTextViewCurrency'")});
      target.mImageViewBrandLogo = Utils.listOf(new ImageView[]{(ImageView) finder.findRequiredView(source, 2131362275, "field 'mImageViewBrandLogo'"), (ImageView) finder.findRequiredView(source, 2131362276, "field 'mImageViewBrandLogo'")});
      target.mTextViewBrandGroup = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362778, "field 'mTextViewBrandGroup'"), (TextView) finder.findRequiredView(source, 2131362780, "field 'mTextViewBrandGroup'")});
      target.mTextViewBrandItemName = Utils.listOf(new TextView[]{(TextView) finder.findRequiredView(source, 2131362779, "field 'mTextViewBrandItemName'"), (TextView) finder.findRequiredView(source, 2131362781, "field 'mTextViewBrandItemName'")});
      // The tip info list is the last binding. Once this line runs, all unbinder fields that
      // unbind dereferences have been set.
      target.mViewStep3TipInfo = Utils.listOf(new View[]{finder.findRequiredView(source, 2131363010, "field 'mViewStep3TipInfo'"), finder.findRequiredView(source, 2131363011, "field 'mViewStep3TipInfo'")});
    }

    // Detaches the click listeners set in the constructor.
    @Override
    public void unbind() {
      // Call this at most once per bind. The first call nulls every field, so a second call throws
      // NullPointerException at the first setOnClickListener. The fragment's own view fields are
      // left as they are.
      backView.setOnClickListener(null);
      backView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      callView.setOnClickListener(null);
      callView = null;
      callSupportView.setOnClickListener(null);
      callSupportView = null;
      startLocationView.setOnClickListener(null);
      startLocationView = null;
      endLocationView.setOnClickListener(null);
      endLocationView = null;
      myLocationView.setOnClickListener(null);
      myLocationView = null;
      cancelRouteView.setOnClickListener(null);
      cancelRouteView = null;
      tipView.setOnClickListener(null);
      tipView = null;
      controlView.setOnClickListener(null);
      controlView = null;
      scheduleTripView.setOnClickListener(null);
      scheduleTripView = null;
      pickScheduleTimeView.setOnClickListener(null);
      pickScheduleTimeView = null;
      pickLuxuryView.setOnClickListener(null);
      pickLuxuryView = null;
      pickScheduleTimeImageView.setOnClickListener(null);
      pickScheduleTimeImageView = null;
      insuranceView.setOnClickListener(null);
      insuranceView = null;
      promotionView.setOnClickListener(null);
      promotionView = null;
      trafficView.setOnClickListener(null);
      trafficView = null;
      selectBrandView.setOnClickListener(null);
      selectBrandView = null;
      linkCardView.setOnClickListener(null);
      linkCardView = null;
      moreOptionsView.setOnClickListener(null);
      moreOptionsView = null;
      chatView.setOnClickListener(null);
      chatView = null;
    }
  }
}
