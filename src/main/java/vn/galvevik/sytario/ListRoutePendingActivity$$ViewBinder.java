package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

/**
 * Assigns mRecyclerView on the target; onCreate uses it right after the bind call.
 */
public class ListRoutePendingActivity$$ViewBinder<T extends ListRoutePendingActivity>
    implements z0.e_2
{
    @Override
    public Unbinder a(z0.b finder, Object target, Object source)
    {
        ListRoutePendingActivity activity = (ListRoutePendingActivity)target;
        RoutePendingBinding binding = new RoutePendingBinding<>(activity, finder, source);
        return binding;
    }

    protected static class RoutePendingBinding<T extends ListRoutePendingActivity>
        implements Unbinder
    {
        protected RoutePendingBinding(T target, z0.b finder, Object source)
        {
            target.mRecyclerView = (RecyclerView)
                finder.i(source, 2131362550, "field 'mRecyclerView'", RecyclerView.class);
        }
    }
}
