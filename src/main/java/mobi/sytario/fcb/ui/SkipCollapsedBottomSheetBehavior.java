/*
 * Makes a bottom sheet skip its collapsed state as soon as the behavior is attached to a view's
 * layout params, so hiding goes straight from expanded to hidden.
 */
package mobi.sytario.fcb.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SkipCollapsedBottomSheetBehavior extends BottomSheetBehavior {
    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        super.onAttachedToLayoutParams(layoutParams);
        setSkipCollapsed(true);
    }
}
