/*
 * Binds the row views of a ListRoutePendingActivity.ItemViewHolder for ButterKnife. bind casts the
 * target and builds an ItemViewHolderBinding, whose constructor looks up six text views and the
 * pay button by id and assigns them to the holder's fields. Every lookup is required, so a row
 * layout missing any of these ids fails during binding. unbind clears nothing.
 */
package vn.galvevik.sytario;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ListRoutePendingActivity$ItemViewHolder$$ViewBinder<T extends ListRoutePendingActivity.ItemViewHolder>
    implements ViewBinder
{
    @Override
    public Unbinder bind(Finder finder, Object target, Object source)
    {
        ListRoutePendingActivity.ItemViewHolder holder = (ListRoutePendingActivity.ItemViewHolder)target;
        ItemViewHolderBinding binding = new ItemViewHolderBinding<>(holder, finder, source);
        return binding;
    }

    protected static class ItemViewHolderBinding<T extends ListRoutePendingActivity.ItemViewHolder>
        implements Unbinder
    {
        protected ItemViewHolderBinding(T target, Finder finder, Object source)
        {
            // findRequiredViewAsType also checks the type, so a view with this id that is not a
            // TextView fails.
            target.tvAmount = (TextView)
                finder.findRequiredViewAsType(source, 2131362863, "field 'tvAmount'", TextView.class);
            target.tvStart = (TextView)
                finder.findRequiredViewAsType(source, 2131362916, "field 'tvStart'", TextView.class);
            target.tvEnd = (TextView)
                finder.findRequiredViewAsType(source, 2131362881, "field 'tvEnd'", TextView.class);
            target.tvTypepay = (TextView)
                finder.findRequiredViewAsType(source, 2131362928, "field 'tvTypepay'", TextView.class);
            target.tv_route_id = (TextView)
                finder.findRequiredViewAsType(source, 2131362911, "field 'tv_route_id'", TextView.class);
            target.tv_time = (TextView)
                finder.findRequiredViewAsType(source, 2131362921, "field 'tv_time'", TextView.class);
            // The pay button is looked up as a plain View with no type check, so any kind of view
            // with this id works.
            target.buttonPay = finder.findRequiredView(source, 2131362019, "field 'buttonPay'");
        }

        @Override
        public void unbind()
        {
        }
    }
}
