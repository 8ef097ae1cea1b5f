/*
 * Binds the views of a ListNotificationActivity for ButterKnife. bind creates a
 * NotificationBinding that looks up the recycler view, the loading view and the empty view by id
 * and assigns them to the activity's fields. Each lookup is required, so a layout that lacks one
 * of these ids fails during binding instead of leaving a null field. unbind clears nothing.
 */
package vn.galvevik.sytario;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ListNotificationActivity$$ViewBinder<T extends ListNotificationActivity>
    implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        ListNotificationActivity activity = (ListNotificationActivity)target;
        NotificationBinding binding = new NotificationBinding<>(activity, finder, source);
        return binding;
    }

    protected static class NotificationBinding<T extends ListNotificationActivity>
        implements Unbinder
    {
        protected NotificationBinding(T target, Finder finder, Object source)
        {
            target.mRecyclerView = (RecyclerView)
                finder.findRequiredViewAsType(source, 2131362556, "field 'mRecyclerView'", RecyclerView.class);
            target.mLoadingView = finder.findRequiredView(source, 2131362989, "field 'mLoadingView'");
            target.mEmptyView = finder.findRequiredView(source, 2131362165, "field 'mEmptyView'");
        }

        @Override
        public void unbind()
        {
        }
    }
}
