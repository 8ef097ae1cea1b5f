/*
 * Custom view that reads text colour, size and shadow from the MarqueeTextView styleable
 * attributes into one TextPaint. onMeasure then uses that paint to size the view: its height is
 * one line of text plus vertical padding, and its width is the width the parent offers. The paint
 * must be configured in the constructor, before measuring, because the height depends on its text
 * size.
 */
package mobi.sytario.core.ui;

import mobi.sytario.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeTextView extends View {
    private TextPaint paint = new TextPaint();

    public MarqueeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        this.paint.setAntiAlias(true);
        int mMeasuredWidth = getMeasuredWidth();

        // Attributes are read by position in R.styleable.MarqueeTextView, so these indices must
        // follow that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        // The second arguments are defaults used when the attribute is absent: 50 px padding,
        // opaque black text, 24 px text size, no shadow colour and a speed of 10 px.
        int mPadding = typedArray.getDimensionPixelSize(0, 50);
        int mTextColor = typedArray.getColor(1, 0xFF000000);
        int mTextSize = typedArray.getDimensionPixelSize(3, 24);
        int mShadowColor = typedArray.getColor(2, 0);
        float mShadowRadius = typedArray.getFloat(6, 0f);
        float mShadowDx = typedArray.getFloat(4, 0f);
        float mShadowDy = typedArray.getFloat(5, 0f);
        int mSpeed = typedArray.getDimensionPixelOffset(7, 10);
        typedArray.recycle();

        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);

        // With the default radius of 0, Android removes the shadow layer, so no shadow is drawn
        // unless a radius is set.
        paint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        String mText = null;
        if (!TextUtils.isEmpty(mText)) {
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The line height is descent minus ascent, truncated to an int. For example, ascent -22.3
        // and descent 5.9 give 28, and top and bottom padding of 8 each make 44.
        int mMeasuredHeight = (int) (paint.descent() - paint.ascent()) + getPaddingBottom() + getPaddingTop();
        // The spec size is used whatever the measure mode, so wrap_content still fills the width
        // the parent offers.
        int mMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }
}
