/*
 * ButterKnife view binder for Step1Fragment. bind casts the target and builds an unbinder. The
 * unbinder's constructor looks up each required view in the source by id and stores it in the
 * matching fragment field. It also wires the set-on-map and search-end buttons to debounced
 * handlers that call the fragment's click methods. unbind detaches only those two click listeners;
 * the fragment's view fields keep their references.
 */
package vn.galvevik.sytario.map.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Step1Fragment$$ViewBinder
    implements ViewBinder
{
    protected static class Step1FragmentUnbinder
        implements Unbinder
    {

        private View buttonSearchEnd;
        private View buttonSetOnMap;

        protected Step1FragmentUnbinder(final Step1Fragment target, Finder bindingfinder, Object obj)
        {
            // findRequiredView throws when the id is absent from the source; the description
            // string only names the field and method in that error message.
            buttonSetOnMap = target.mButtonSetOnMap = bindingfinder.findRequiredView(obj, 2131362369, "field 'mButtonSetOnMap' and method 'onClickSetOnMap'");
            // DebouncingOnClickListener collapses rapid repeated taps into a single doClick call.
            buttonSetOnMap.setOnClickListener(new DebouncingOnClickListener(){

                @Override
                public void doClick(View view)
                {
                    target.onClickSetOnMap();
                }

            }
);
            target.mButtonItem1 = bindingfinder.findRequiredView(obj, 2131362370, "field 'mButtonItem1'");
            target.mButtonItem2 = bindingfinder.findRequiredView(obj, 2131362371, "field 'mButtonItem2'");
            buttonSearchEnd = target.mButtonSearchEnd = bindingfinder.findRequiredView(obj, 2131362023, "field 'mButtonSearchEnd' and method 'onClickSearchEnd'");
            buttonSearchEnd.setOnClickListener(new DebouncingOnClickListener(){

                @Override
                public void doClick(View view)
                {
                    target.onClickSearchEnd();
                }

            }
);
            // findRequiredViewAsType also requires the found view to be a TextView and fails with
            // the same description otherwise.
            target.textViewItem1Title = bindingfinder.findRequiredViewAsType(obj, 2131362372, "field 'textViewItem1Title'", TextView.class);
            target.textViewItem1Decs = bindingfinder.findRequiredViewAsType(obj, 2131362374, "field 'textViewItem1Decs'", TextView.class);
            target.textViewItem2Title = bindingfinder.findRequiredViewAsType(obj, 2131362373, "field 'textViewItem2Title'", TextView.class);
            target.textViewItem2Decs = bindingfinder.findRequiredViewAsType(obj, 2131362375, "field 'textViewItem2Decs'", TextView.class);
            target.textViewStartLocationTitle = bindingfinder.findRequiredViewAsType(obj, 2131362785, "field 'textViewStartLocationTitle'", TextView.class);
            target.textViewStartLocationName = bindingfinder.findRequiredViewAsType(obj, 2131362705, "field 'textViewStartLocationName'", TextView.class);
        }

        @Override
        public void unbind()
        {
            // Clearing the listeners releases the anonymous handlers, which hold the fragment as
            // their target.
            buttonSetOnMap.setOnClickListener(null);
            buttonSetOnMap = null;
            buttonSearchEnd.setOnClickListener(null);
            buttonSearchEnd = null;
        }
    }


    @Override
    public Unbinder bind(Finder bindingfinder, Object obj, Object obj1)
    {
        // obj is the fragment being bound and obj1 is the view or other source the Finder
        // searches.
        Step1Fragment step1fragment = (Step1Fragment)obj;
        return new Step1FragmentUnbinder(step1fragment, bindingfinder, obj1);
    }
}
