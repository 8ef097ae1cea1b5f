/*
 * Binds the two text views of NoServiceActivity to its fields by id. bind creates a Binding that
 * performs the lookups in its constructor and returns it as the Unbinder.
 */
package mobi.sytario.mama.home.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.mama.R;

public class NoServiceActivity$$ViewBinder<T extends NoServiceActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        Binding binding = new Binding<>((NoServiceActivity) target, finder, source);

        return binding;
    }
    
    protected static class Binding<T extends NoServiceActivity> implements Unbinder {

        protected Binding(T target, Finder finder, Object source) {

            // findRequiredViewAsType fails if the view is missing or of another type, and the
            // quoted field name is used in that error message.
            target.mTextViewService = finder.findRequiredViewAsType(source, R.id.text_view_service, "field 'mTextViewService'",
                    TextView.class);

            target.mTextViewMess = finder.findRequiredViewAsType(source, R.id.text_view_mess, "field 'mTextViewMess'", TextView.class);

        }

        @Override
        public void unbind() {
            // Only fields were bound: there are no listeners to release.
        }
    }
}
