/*
 * Auto-complete field whose suggestion items are HashMaps; picking one fills the box with that
 * map's "description" value.
 */
package vn.galvevik.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each adapter item must be a HashMap whose "description" value is a CharSequence. Any other
     * item makes the casts throw ClassCastException.
     */
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Return the text you want to display in the textbox
        return (CharSequence) ((HashMap) selectedItem).get("description");
    }
}
