/*
 * Wraps a single centred TextView in a FrameLayout that draws the theme's selectable-item
 * background as a foreground, giving press feedback on top of the text.
 */
package mobi.sytario.core.ui.pager;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SlideTitleTextView extends FrameLayout {

  private TextView titleView;

  public SlideTitleTextView(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Both constructors call initViews. Passing true to resolveAttribute follows references, so
   * resourceId points at a drawable that ContextCompat can load.
   */
  private void initViews(Context context) {
    titleView = new TextView(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    titleView.setLayoutParams(layoutParams);
    addView(titleView);
    TypedValue selectableItemBackgroundResource = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableItemBackgroundResource, true);
    setForeground(ContextCompat.getDrawable(context, selectableItemBackgroundResource.resourceId));
  }

  public TextView getTitleView() {
    return titleView;
  }

  public SlideTitleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }
}
