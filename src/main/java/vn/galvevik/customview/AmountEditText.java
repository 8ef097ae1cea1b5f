/*
 * Rewrites an EditText's contents as a whole number with comma thousands separators after every
 * edit. The watcher keeps only the digits, parses them as a double and writes back the "#,###"
 * form. A busy flag stops its own replace call from starting the formatting again.
 */
package vn.galvevik.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AmountEditText extends EditText {
    String tag = getClass().getSimpleName();

    TextWatcher textWatcher;

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Add a listener to detect changes on text
        addTextChangedListener(textWatcher = new TextWatcher() {
            boolean busy;
            double amount;
            NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone. The busy flag blocks the nested afterTextChanged call
                // that s.replace below fires, which would otherwise recurse.
                if (!busy && s.length() != 0) {
                    busy = true;
                    // Strip non-digit chars and reformat with thousands separators
                    try {
                        String text = s.toString();
                        // Example: "1,234a5" becomes "12345", which formats to "12,345". A decimal
                        // point is stripped as well, so "12.5" turns into 125.
                        text = text.replaceAll("[^\\d]", "");
                        amount = Double.parseDouble(text);
                        ((DecimalFormat) formatter).applyPattern("#,###");
                        String formattedString = formatter.format(amount);
                        s.replace(0, s.length(), formattedString);
                    } catch (Exception e) {
                        // If the text has no digits, parsing the empty string throws, so the text
                        // stays as typed. The busy flag is still cleared after that.
                        System.err.println(e.getMessage());
                    }
                    busy = false;
                }
            }
        });
    }
}
