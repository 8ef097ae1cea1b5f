package vn.galvevik.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

/**
 * Every field is assigned by the generated binder, so each view must exist in the bound layout.
 */
public class ExtraFareInfoBottomSheet {
    // Chi tiet gia cuoc
    @BindView
    TextView textViewFare;
    @BindView
    TextView textViewExtra;
    @BindView
    TextView textViewPromo;
    @BindView
    TextView textViewAmount;
    @BindView
    TextView textViewProtect;

    @BindView
    View viewTitleProtect;
}
