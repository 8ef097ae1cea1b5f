/*
 * Assigns the pager and app bar views of LinkVimoActivity's inflated layout to its fields, using
 * numeric view ids and the field names for error text. The unbinder does this work in its
 * constructor, and its unbind leaves the fields as they are.
 */
package vn.galvevik.sytario.linkWallet;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.customview.PagingViewPager;

public class LinkVimoActivity$$ViewBinder<T extends LinkVimoActivity> implements ViewBinder {
    public LinkVimoActivity$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        LinkVimoActivity activity = (LinkVimoActivity) target;
        return new LinkVimoUnbinder<>(activity, finder, source);
    }

    protected static class LinkVimoUnbinder<T extends LinkVimoActivity> implements Unbinder {


        protected LinkVimoUnbinder(T activity, Finder finder, Object source) {
            // findRequiredViewAsType fails if the view is missing or is not a PagingViewPager, so
            // such a layout breaks binding at once.
            activity.viewPager = (PagingViewPager)finder.findRequiredViewAsType(source, 2131362999, "field 'viewPager'", PagingViewPager.class);
            activity.mAppBarLayout = finder.findRequiredView(source, 2131362333, "field 'mAppBarLayout'");
        }

        @Override
        public void unbind() {
        }
    }
}
