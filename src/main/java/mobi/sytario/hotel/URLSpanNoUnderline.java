/*
 * A URLSpan that draws its link without an underline, with a helper that replaces every URLSpan in
 * a Spannable by one of these over the same range.
 */
package mobi.sytario.hotel;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    @Override public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and turns the underline on; switching the underline
        // off afterwards keeps the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public static void removeUnderlines(Spannable p_Text) {
        // getSpans copies the spans into an array first, so removing and adding spans inside the
        // loop does not disturb iteration.
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for(URLSpan span:spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            // Only the URL is carried over, so the new span opens the same target.
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }
}
