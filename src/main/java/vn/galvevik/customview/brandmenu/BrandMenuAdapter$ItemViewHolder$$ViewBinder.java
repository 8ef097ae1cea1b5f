/*
 * Binds the five row views of a brand menu item into BrandMenuAdapter.ItemViewHolder. bind casts
 * the target and does every lookup at once in the ViewUnbinder constructor. Each id matches the
 * @BindView annotation on the holder field of the same name, and a missing or mistyped view makes
 * the lookup throw.
 */
package vn.galvevik.customview.brandmenu;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BrandMenuAdapter$ItemViewHolder$$ViewBinder<T extends BrandMenuAdapter.ItemViewHolder> implements ViewBinder {
    @Override
    public Unbinder bind(Finder f, Object target, Object caller) {
        T t1 = (T)target;
        return new ViewUnbinder<>(t1, f, caller);
    }

    protected static class ViewUnbinder<T extends BrandMenuAdapter.ItemViewHolder> implements Unbinder {
        protected ViewUnbinder(T t1, Finder f, Object caller) {
            // The string argument only names the field in the error raised when the view is
            // absent.
            t1.imageView = f.findRequiredViewAsType(caller, 2131362232, "field 'imageView'", ImageView.class);
            t1.textViewTile = f.findRequiredViewAsType(caller, 2131362734, "field 'textViewTile'", TextView.class);
            t1.textViewFare = f.findRequiredViewAsType(caller, 2131362731, "field 'textViewFare'", TextView.class);
            t1.textViewHint = f.findRequiredViewAsType(caller, 2131362732, "field 'textViewHint'", TextView.class);
            t1.textViewSub = f.findRequiredViewAsType(caller, 2131362733, "field 'textViewSub'", TextView.class);
        }

        @Override
        public void unbind() {
        }
    }
}
