/*
 * ButterKnife view binder for AddUserLocationActivity. bind looks up the text field, the list, the
 * loading view and two buttons in the given source and assigns them to the activity's fields. It
 * then wires the two buttons to onClickMap and removeLocationText. The returned binding keeps its
 * own references to those two buttons so unbind can detach their click listeners.
 */
package vn.galvevik.sytario.map;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AddUserLocationActivity$$ViewBinder<T extends AddUserLocationActivity>
        implements ViewBinder
{
    @Override
    public Unbinder bind(Finder finder, Object paramT, Object paramObject)
    {
        return new ActivityBinding<>((AddUserLocationActivity) paramT, finder, paramObject);
    }

    protected static class ActivityBinding<T extends AddUserLocationActivity>
            implements Unbinder
    {
        private View selectViaMapView;
        private View removeEndView;

        /**
         * findRequiredView and findRequiredViewAsType fail if an id is missing or has the wrong
         * type; the quoted text names the field in that failure message.
         */
        protected ActivityBinding(final T target, Finder finder, Object paramObject)
        {
            target.mLocationEditText = finder.findRequiredViewAsType(paramObject, 2131362148, "field 'mLocationEditText'", EditText.class);
            target.mRecyclerView = finder.findRequiredViewAsType(paramObject, 2131362553, "field 'mRecyclerView'", RecyclerView.class);
            // The same view goes into both the activity field and the binding field; unbind uses
            // the binding field.
            this.selectViaMapView = (target.buttonSelectViaMap = finder.findRequiredView(paramObject, 2131363006, "field 'buttonSelectViaMap' and method 'onClickMap'"));
            // DebouncingOnClickListener ignores clicks that follow one another before the main
            // thread re-enables it, so a fast double tap opens the map picker once.
            this.selectViaMapView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickMap();
                }
            });
            target.loadingView = finder.findRequiredView(paramObject, 2131362651, "field 'loadingView'");
            this.removeEndView = (target.buttonRemoveEnd = finder.findRequiredView(paramObject, 2131362010, "field 'buttonRemoveEnd' and method 'removeLocationText'"));
            this.removeEndView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.removeLocationText(paramAnonymousView);
                }
            });
        }

        /**
         * Only the click listeners are cleared; the activity fields still refer to the views after
         * unbind.
         */
        @Override
        public void unbind()
        {
            this.selectViaMapView.setOnClickListener(null);
            this.removeEndView.setOnClickListener(null);
        }
    }
}
