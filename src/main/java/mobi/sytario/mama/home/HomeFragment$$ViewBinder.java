/*
 * Binds HomeFragment's view fields to views looked up by id in a given source. It also routes
 * clicks on the update-profile and refer views to the fragment's handlers through debouncing
 * listeners. bind creates a FieldsUnbinder, whose constructor does every lookup. unbind then
 * removes both click listeners and nulls every field it set, so the fragment stops holding the
 * views. Each lookup is required: a missing id or a view of the wrong type fails, and the quoted
 * description names the field in the error.
 */
package mobi.sytario.mama.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.mama.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The target is cast to HomeFragment. The source is the root view that HomeFragment passes
        // to ButterKnife.bind.
        HomeFragment fragment = (HomeFragment) target;
        return new FieldsUnbinder<>(fragment, finder, source);
    }

    protected static class FieldsUnbinder<T extends HomeFragment> implements Unbinder {
        /**
         * The two clickable views are kept here as well as on the target, so unbind can clear
         * their listeners.
         */
        private View referButton;

        private View updateProfileButton;

        private T target;

        protected FieldsUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.mRecyclerViewServices = finder.findRequiredViewAsType(source, R.id.mRecyclerViewService, "field 'mRecyclerViewServices'", RecyclerView.class);
            target.mRecyclerViewPromo = finder.findRequiredViewAsType(source, R.id.mRecyclerViewPromo, "field 'mRecyclerViewPromo'", RecyclerView.class);
            target.mRecyclerViewMain = finder.findRequiredViewAsType(source, R.id.mRecyclerViewMain, "field 'mRecyclerViewMain'", RecyclerView.class);
            target.mTextViewWelcome = finder.findRequiredViewAsType(source, R.id.mTextViewWelcome, "field 'mTextViewWelcome'", TextView.class);
            target.mImageViewBanner = finder.findRequiredViewAsType(source, R.id.mImageViewBanner, "field 'mImageViewBanner'", ImageView.class);
            target.promoLoadingView = finder.findRequiredView(source, R.id.promo_loading_view, "field 'promoLoadingView'");
            target.promoView = finder.findRequiredView(source, R.id.home_promo_section_view, "field 'promoView'");
            target.listMainLoadingView = finder.findRequiredView(source, R.id.list_main_loading_view, "field 'listMainLoadingView'");
            // The chained assignment stores the same view in the fragment field and in this
            // unbinder's own field.
            updateProfileButton = target.updateProfileView = finder.findRequiredView(source, R.id.updateProfileView, "field 'updateProfileView' and method 'onClickUpdateProfile'");
            // DebouncingOnClickListener ignores further clicks until the main thread runs the
            // reset it posts after a click, so a double tap opens the screen once.
            updateProfileButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickUpdateProfile();
                }
            });
            referButton = target.referView = finder.findRequiredView(source, R.id.referView, "field 'referView' and method 'onClickEnterRefer'");
            referButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickEnterRefer();
                }
            });
            target.fmmLuckView = finder.findRequiredView(source, R.id.lucky_view, "field 'fmmLuckView'");
            target.nestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
            target.mRecyclerViewIntro = finder.findRequiredViewAsType(source, R.id.mRecyclerViewIntro, "field 'mRecyclerViewIntro'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            // Listeners are removed through the unbinder's own references before any field is
            // nulled.
            updateProfileButton.setOnClickListener(null);
            updateProfileButton = null;
            referButton.setOnClickListener(null);
            referButton = null;
            target.mRecyclerViewServices = null;
            target.mRecyclerViewPromo = null;
            target.mRecyclerViewMain = null;
            target.mTextViewWelcome = null;
            target.mImageViewBanner = null;
            target.promoLoadingView = null;
            target.promoView = null;
            target.listMainLoadingView = null;
            target.updateProfileView = null;
            target.referView = null;
            target.fmmLuckView = null;
            target.nestedScrollView = null;
            target.mRecyclerViewIntro = null;
            // The target is cleared last, so a second call to unbind finds updateProfileButton
            // null and throws. unbind must run once per bind.
            target = null;
        }

    }
}
