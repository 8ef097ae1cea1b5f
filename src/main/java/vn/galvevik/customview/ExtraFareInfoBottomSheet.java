/*
 * Holder for the fare breakdown views of a bottom sheet. It keeps five labels and one title view,
 * which the generated binder fills in by resource id.
 */
package vn.galvevik.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

public class ExtraFareInfoBottomSheet {
    // Chi tiet gia cuoc
    @BindView(2131362722)
    TextView textViewFare;
    @BindView(2131362721)
    TextView textViewExtra;
    @BindView(2131362759)
    TextView textViewPromo;
    @BindView(2131362706)
    TextView textViewAmount;
    @BindView(2131362724)
    TextView textViewProtect;

    /**
     * Kept as a plain View, so any widget type at this id can bind.
     */
    @BindView(2131362807)
    View viewTitleProtect;
}
