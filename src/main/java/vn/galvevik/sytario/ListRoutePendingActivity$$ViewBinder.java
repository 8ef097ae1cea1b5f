/*
 * Binds the recycler view of a ListRoutePendingActivity for ButterKnife through a
 * RoutePendingBinding, which looks the view up by id and assigns it to mRecyclerView. The lookup
 * is required, so a layout without that id fails during binding. unbind clears nothing. The raw
 * ViewBinder type makes bind take an Object target and cast it.
 */
package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ListRoutePendingActivity$$ViewBinder<T extends ListRoutePendingActivity>
    implements ViewBinder
{
    @Override
    public Unbinder bind(Finder finder, Object target, Object source)
    {
        ListRoutePendingActivity activity = (ListRoutePendingActivity)target;
        RoutePendingBinding binding = new RoutePendingBinding<>(activity, finder, source);
        return binding;
    }

    protected static class RoutePendingBinding<T extends ListRoutePendingActivity>
        implements Unbinder
    {
        protected RoutePendingBinding(T target, Finder finder, Object source)
        {
            target.mRecyclerView = (RecyclerView)
                finder.findRequiredViewAsType(source, 2131362550, "field 'mRecyclerView'", RecyclerView.class);
        }

        @Override
        public void unbind()
        {
        }
    }
}
