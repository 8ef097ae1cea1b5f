/*
 * Butter Knife binder for SettingFragment. bind casts the target and builds a SettingUnbinder,
 * whose constructor looks up the fragment's four bound views and attaches a debouncing click
 * listener to ten clickable views. The user_info view calls onClickUserInfo, and each other view
 * calls onItemSelected with itself, so the fragment tells them apart by id. unbind detaches those
 * listeners again. The source must already hold the inflated layout, since every lookup is
 * required.
 */
package mobi.sytario.mama;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // A target that is not a SettingFragment fails this cast with ClassCastException.
        SettingFragment fragment = (SettingFragment) target;
        return new SettingUnbinder<>(fragment, finder, source);
    }
    /**
     * Holds the clickable views so their listeners can be removed later; it is created only
     * through bind.
     */
    protected static class SettingUnbinder<T extends SettingFragment> implements Unbinder {
        /**
         * Each clickable view is kept so unbind can remove the listener it was given.
         */
        private View viewUserInfo;
        private View viewProfileInfo;
        private View viewPaymentMethod;
        private View viewInsurance;
        private View viewPolicy;
        private View viewDriverSytario;
        private View viewSupport;
        private View viewHotline;
        private View viewLogout;
        private View viewRefer;

        protected SettingUnbinder(final T target, Finder finder, Object source) {
            // Required lookups throw if the id is missing or of another type; the quoted text
            // names the field or method in that error.
            target.mAvatar = finder.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatar'", ImageView.class);
            target.tvNameUser = finder.findRequiredViewAsType(source, R.id.tv_name_user, "field 'tvNameUser'", TextView.class);
            target.mTextViewVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'mTextViewVersion'", TextView.class);
            target.containerMenu = finder.findRequiredViewAsType(source, R.id.container_menu, "field 'containerMenu'", LinearLayout.class);

            viewUserInfo = finder.findRequiredView(source, R.id.user_info, "method 'onClickUserInfo'");
            // DebouncingOnClickListener drops a click that arrives before the previous one has
            // been released on the main thread, so a quick double tap runs the action once.
            viewUserInfo.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickUserInfo();
                }
            });

            viewProfileInfo = finder.findRequiredView(source, R.id.tv_profile_info, "method 'onItemSelected'");
            viewProfileInfo.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Passes the clicked view on, so onItemSelected can switch on its id.
                    target.onItemSelected(p0);
                }
            });

            viewPaymentMethod = finder.findRequiredView(source, R.id.tv_payment_method, "method 'onItemSelected'");
            viewPaymentMethod.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewInsurance = finder.findRequiredView(source, R.id.tv_insurance, "method 'onItemSelected'");
            viewInsurance.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewPolicy = finder.findRequiredView(source, R.id.tv_policy, "method 'onItemSelected'");
            viewPolicy.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewDriverSytario = finder.findRequiredView(source, R.id.tv_driver_sytario, "method 'onItemSelected'");
            viewDriverSytario.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewSupport = finder.findRequiredView(source, R.id.tv_support, "method 'onItemSelected'");
            viewSupport.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewHotline = finder.findRequiredView(source, R.id.tv_hotline, "method 'onItemSelected'");
            viewHotline.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            // ll_logout leads to the logout confirmation in onItemSelected.
            viewLogout = finder.findRequiredView(source, R.id.ll_logout, "method 'onItemSelected'");
            viewLogout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

            viewRefer = finder.findRequiredView(source, R.id.tv_refer, "method 'onItemSelected'");
            viewRefer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onItemSelected(p0);
                }
            });

        }

        @Override
        public void unbind() {
            // Every field is non-null here because the constructor either assigned it or threw.
            // Clearing the listeners drops the closures that hold the fragment; the fragment's
            // view fields are left as they are.
            for (View view : new View[]{viewUserInfo, viewProfileInfo, viewPaymentMethod, viewInsurance, viewPolicy,
                    viewDriverSytario, viewSupport, viewHotline, viewLogout, viewRefer}) {
                view.setOnClickListener(null);
            }
        }
    }
}
