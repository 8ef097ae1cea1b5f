package vn.galvevik.sytario.linkWallet;

import butterknife.Unbinder;

import vn.galvevik.customview.PagingViewPager;

import z0.b;
import z0.e_2;

/**
 * Fills viewPager and mAppBarLayout by view id. onCreate uses both right after ButterKnife.bind,
 * so both ids must resolve.
 */
public class LinkVimoActivity$$ViewBinder<T extends LinkVimoActivity> implements e_2 {
    public LinkVimoActivity$$ViewBinder() {
    }

    @Override
    public Unbinder a(b finder, Object target, Object source) {
        // A target that is not a LinkVimoActivity throws ClassCastException.
        LinkVimoActivity activity = (LinkVimoActivity) target;
        return new LinkVimoUnbinder<>(activity, finder, source);
    }

    protected static class LinkVimoUnbinder<T extends LinkVimoActivity> implements Unbinder {


        protected LinkVimoUnbinder(T activity, b finder, Object source) {
            activity.viewPager = (PagingViewPager)finder.i(source, 2131362999, "field 'viewPager'", PagingViewPager.class);
            activity.mAppBarLayout = finder.f(source, 2131362333, "field 'mAppBarLayout'");
        }
    }
}
