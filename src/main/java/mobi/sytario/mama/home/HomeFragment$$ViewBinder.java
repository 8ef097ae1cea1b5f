package mobi.sytario.mama.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import mobi.sytario.mama.R;

/**
 * Looks up each view by id and assigns it to the matching HomeFragment field. The field names in
 * the messages must match the fields in HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements z0.e_2 {

    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        HomeFragment fragment = (HomeFragment) target;
        return new FieldsUnbinder<>(fragment, finder, source);
    }

    protected static class FieldsUnbinder<T extends HomeFragment> implements Unbinder {
        private View referButton;

        private View updateProfileButton;

        protected FieldsUnbinder(final T target, z0.b finder, Object source) {
            // The id is mRecyclerViewService (singular), while the field is mRecyclerViewServices.
            target.mRecyclerViewServices = finder.i(source, R.id.mRecyclerViewService, "field 'mRecyclerViewServices'", RecyclerView.class);
            target.mRecyclerViewPromo = finder.i(source, R.id.mRecyclerViewPromo, "field 'mRecyclerViewPromo'", RecyclerView.class);
            target.mRecyclerViewMain = finder.i(source, R.id.mRecyclerViewMain, "field 'mRecyclerViewMain'", RecyclerView.class);
            target.mTextViewWelcome = finder.i(source, R.id.mTextViewWelcome, "field 'mTextViewWelcome'", TextView.class);
            target.mImageViewBanner = finder.i(source, R.id.mImageViewBanner, "field 'mImageViewBanner'", ImageView.class);
            target.promoLoadingView = finder.f(source, R.id.promo_loading_view, "field 'promoLoadingView'");
            target.promoView = finder.f(source, R.id.home_promo_section_view, "field 'promoView'");
            target.listMainLoadingView = finder.f(source, R.id.list_main_loading_view, "field 'listMainLoadingView'");
            // The update-profile and refer views also get click listeners that call the fragment's
            // @OnClick methods; the unbinder keeps both references.
            updateProfileButton = target.updateProfileView = finder.f(source, R.id.updateProfileView, "field 'updateProfileView' and method 'onClickUpdateProfile'");
            updateProfileButton.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickUpdateProfile();
                }
            });
            referButton = target.referView = finder.f(source, R.id.referView, "field 'referView' and method 'onClickEnterRefer'");
            referButton.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickEnterRefer();
                }
            });
            // setupLuckView also uses lucky_view as the container for the luck fragment, and
            // toggles this same view's visibility.
            target.fmmLuckView = finder.f(source, R.id.lucky_view, "field 'fmmLuckView'");
            target.nestedScrollView = finder.i(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
            target.mRecyclerViewIntro = finder.i(source, R.id.mRecyclerViewIntro, "field 'mRecyclerViewIntro'", RecyclerView.class);
        }

    }
}
