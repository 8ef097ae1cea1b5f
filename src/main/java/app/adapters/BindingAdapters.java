package app.adapters;

import android.widget.TextView;

/**
 * Setters the generated bindings call on views.
 */
public class BindingAdapters {

    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
