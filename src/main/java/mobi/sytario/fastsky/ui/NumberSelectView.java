/*
 * Counter widget laid out as a decrease button, a bold number and an increase button. Its two
 * click listeners keep the value between 1 and maxValue. The look, limit, start value and whether
 * the buttons show are read once from styled attributes in the constructor. The listener is told
 * only that the value changed and must read the new number with getValue.
 */
package mobi.sytario.fastsky.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import attrs.ZoomStyleable;

public class NumberSelectView extends LinearLayout {

    private int maxValue;
    private int value = 1;
    private ValueChangeListener listener;
    private ImageView increaseButton;
    private ImageView decreaseButton;
    private TextView valueText;

    /**
     * Created as field initializers, so both listeners exist before the constructor body attaches
     * them to the buttons.
     */
    View.OnClickListener decreaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fires the listener only when the value actually drops; at 1 the value stays 1 and no
            // callback is sent.
            if (value > 1) {
                value--;
                if (listener != null) {
                    listener.onValueChanged();
                }
            } else {
                value = 1;
            }
            valueText.setText(String.valueOf(value));
        }
    };

    View.OnClickListener increaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example with maxValue 12: a tap takes 11 to 12 and notifies, and a second tap leaves
            // 12 and sends nothing. If the value was set above maxValue, a tap pulls it back down
            // to maxValue without notifying.
            if (value < maxValue) {
                value++;
                if (listener != null) {
                    listener.onValueChanged();
                }

            } else {
                value = maxValue;
            }
            valueText.setText(String.valueOf(value));
        }
    };


    public NumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indexes: 0 is the decrease image, 1 enabled, 2 the increase image, 3 padding,
        // 4 the maximum (12 if unset) and 5 the start value (1 if unset).
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ZoomStyleable.NumberSelectView);
        maxValue = styledAttributes.getInt(4, 12);
        int pad = (int) styledAttributes.getDimension(3, 0);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The single pad value is used both as the text's margin and as the inner padding of both
        // buttons.
        params.setMargins(pad, pad, pad, pad);

        decreaseButton = new ImageView(context);
        decreaseButton.setPadding(pad, pad, pad, pad);
        decreaseButton.setOnClickListener(decreaseListener);
        addView(decreaseButton);
        valueText = new TextView(context);
        valueText.setTypeface(valueText.getTypeface(), Typeface.BOLD);
        addView(valueText, params);

        increaseButton = new ImageView(context);
        increaseButton.setPadding(pad, pad, pad, pad);
        increaseButton.setOnClickListener(increaseListener);
        addView(increaseButton);

        // The start value is taken as given, even if it lies outside 1..maxValue.
        value = styledAttributes.getInt(5, 1);
        valueText.setText(String.valueOf(value));


        int increaseDrawable = styledAttributes.getResourceId(2, -1);
        if (increaseDrawable != -1) {
            increaseButton.setImageResource(increaseDrawable);
        }

        int decreaseDrawable = styledAttributes.getResourceId(0, -1);
        if (decreaseDrawable != -1) {
            decreaseButton.setImageResource(decreaseDrawable);
        }

        boolean enable = styledAttributes.getBoolean(1, true);
        setEnabled(enable);

        styledAttributes.recycle();
    }

    public int getValue() {
        return value;
    }

    /**
     * Leaves the current value unchanged; a value above the new max is only pulled down on the
     * next increase tap.
     */
    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }

    public void setListener(final ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the value without the limits the buttons apply and without calling the listener.
     */
    public void setValue(final int value) {
        this.value = value;
        valueText.setText(String.valueOf(value));
    }

    /**
     * Disabling hides both buttons so taps can no longer change the number; the number itself
     * stays shown.
     */
    @Override
    public void setEnabled(boolean state) {
        if (state) {
            increaseButton.setVisibility(VISIBLE);
            decreaseButton.setVisibility(VISIBLE);
        } else {
            increaseButton.setVisibility(GONE);
            decreaseButton.setVisibility(GONE);
        }

    }

    public interface ValueChangeListener {
        void onValueChanged();
    }
}
