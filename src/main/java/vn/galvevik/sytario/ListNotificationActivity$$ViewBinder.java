package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

/**
 * Assigns mRecyclerView, mLoadingView and mEmptyView on the target. Each field is null until this
 * has run.
 */
public class ListNotificationActivity$$ViewBinder<T extends ListNotificationActivity>
    implements z0.e_2
{
    @Override
    public Unbinder a(z0.b finder, Object target, Object source)
    {
        ListNotificationActivity activity = (ListNotificationActivity)target;
        NotificationBinding binding = new NotificationBinding<>(activity, finder, source);
        return binding;
    }

    protected static class NotificationBinding<T extends ListNotificationActivity>
        implements Unbinder
    {
        protected NotificationBinding(T target, z0.b finder, Object source)
        {
            target.mRecyclerView = (RecyclerView)
                finder.i(source, 2131362556, "field 'mRecyclerView'", RecyclerView.class);
            target.mLoadingView = finder.f(source, 2131362989, "field 'mLoadingView'");
            target.mEmptyView = finder.f(source, 2131362165, "field 'mEmptyView'");
        }
    }
}
