/*
 * Settings screen fragment. onCreateView inflates the layout, pads it below the status bar and
 * binds views with Butter Knife. It also hides menu rows by feature flag and referral code, fills
 * in the avatar, name and app version, and creates the loading dialog that logout uses. Taps reach
 * onClickUserInfo or onItemSelected, which open the profile, payment selection, browser pages,
 * dialer, invite and feedback screens, or a logout confirmation. The host must be a BaseActivity,
 * whose config supplies country and hotline. The profile screen is opened with request code 1111,
 * and an OK result with that code refreshes avatar and name.
 */
package mobi.sytario.mama;

import app.session.SessionManager;
import app.session.UserProfile;

import app.common.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.launcher.DialogDismissListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.refer.InviteActivity;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.FeedbackActivity;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.UserProfileActivity;

public class SettingFragment extends Fragment {
    /**
     * Set by casting the host in onAttach; a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    private BaseActivity activity;
    @BindView(R.id.tv_name_user)
    TextView tvNameUser;
    @BindView(R.id.img_avatar)
    ImageView mAvatar;
    @BindView(R.id.container_menu)
    LinearLayout containerMenu;
    @BindView(R.id.tv_version)
    TextView mTextViewVersion;
    /**
     * Null until onCreateView runs; LogoutCallback shows and dismisses it around the logout
     * request.
     */
    protected ProgressHelper loadingDialog;

    /**
     * Does nothing when detached. The request goes through the host activity, so onActivityResult
     * here sees code 1111 only if that activity passes its results on to this fragment.
     */
    private void openUserProfile() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            getActivity().startActivityForResult(intent, 1111);
        }
    }

    /**
     * Re-reads UserProfile.getCurrent() on each call; the name row is hidden when the name is null
     * or empty and shown with the name otherwise.
     */
    private void refreshUserInfo() {
        ImageLoader.getInstance().displayImage(UserProfile.getCurrent().getAvatarUrl(), mAvatar, DisplayImageOptions.createSimple());
        if (!TextUtils.isEmpty(UserProfile.getCurrent().getName())) {
            tvNameUser.setText(UserProfile.getCurrent().getName());
            tvNameUser.setVisibility(View.VISIBLE);
        } else {
            tvNameUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 matches the request code in openUserProfile; a cancelled or failed profile edit
        // leaves the shown data alone.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // Any exception while refreshing is dropped, leaving the old avatar and name.
            try {
                refreshUserInfo();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mobile_setting, container, false);

        // Only on API levels above LOLLIPOP, the status bar height is added to the top padding;
        // for example, 16 plus 24 gives 40.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + Utils.getStatusBarHeight(getContext()), view.getPaddingRight(), view.getPaddingBottom());
        }

        // Must precede the menu loop, which reads the bound containerMenu field.
        ButterKnife.bind(this, view);
        // One try covers the whole loop: each child is cast to TextView, and any exception ends
        // the loop, so later rows keep their layout visibility.
        try {
            for (int i = 0; i < containerMenu.getChildCount(); i++) {
                TextView textView = (TextView) containerMenu.getChildAt(i);
                // Stays empty for ids without a feature flag, such as tv_hotline and tv_policy,
                // which then skip the flag check below.
                String flagName = "";
                switch (textView.getId()) {
                    case R.id.tv_profile_info:
                        flagName = "profile_info";
                        break;
                    case R.id.tv_payment_method:
                        flagName = "payment_method";
                        break;
                    case R.id.tv_promotion:
                        flagName = "promotion";
                        break;
                    case R.id.tv_history:
                        flagName = "ride_history";
                        break;
                    case R.id.tv_support:
                        flagName = "support_complain";
                        break;
                    case R.id.tv_insurance:
                        flagName = "insurance_program";
                        break;
                    case R.id.tv_driver_sytario:
                        flagName = "driver_with_sytario";
                        break;
                    case R.id.tv_refer:
                        flagName = "introduce_code";
                        break;
                }
                if (!TextUtils.isEmpty(flagName)) {
                    // The client decides each flagged row: for example, tv_refer maps to
                    // introduce_code, and a disabled flag hides that row with GONE.
                    boolean enabled = SessionManager.getInstance().getClient().isFeatureEnabled(flagName);
                    textView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
                // The hotline row is shown only when the client has a non-empty referral code. Its
                // text uses the hotline phone from activity.config.
                if (textView.getId() == R.id.tv_hotline) {
                    String code = SessionManager.getInstance().getUser().getReferralCode();
                    if (!TextUtils.isEmpty(code)) {
                        // The hotline is formatted by Utils.formatPhoneNumber, placed into the
                        // professional_text pattern and rendered from HTML.
                        textView.setText(Utils.fromHtml(String.format(getString(R.string.professional_text), Utils.formatPhoneNumber(activity.config.getHotline()))));
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            activity.config.getCountry();
        } catch (Exception ex) {
        }

        // Runs after binding because it writes to mAvatar and tvNameUser.
        refreshUserInfo();
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The version shows as versionName followed by s when getSmbEnabled() returns 1, and
            // as versionName alone otherwise; a NameNotFoundException leaves the text as laid out.
            String smb = UserProfile.getCurrent().getSmbEnabled() == 1 ? "s" : "";
            mTextViewVersion.setText(String.format("%s%s", packageInfo.versionName, smb));
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Created last, after the view is built, for LogoutCallback to use.
        loadingDialog = new ProgressHelper(getContext());
        return view;
    }

    @OnClick(R.id.user_info)
    public void onClickUserInfo() {
        openUserProfile();
    }

    @OnClick({R.id.tv_profile_info, R.id.tv_hotline, R.id.tv_insurance,
            R.id.tv_policy, R.id.tv_payment_method, R.id.tv_driver_sytario,
            R.id.ll_logout, R.id.tv_refer, R.id.tv_support,
    })
    public void onItemSelected(View view) {
        // Switches on the clicked view's id; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.tv_profile_info:
                openUserProfile();
                break;
            case R.id.tv_payment_method:
                PaymentActivity.startForSelection(getActivity(), 0);
                break;
            case R.id.tv_insurance:
                Intent it = new Intent(Intent.ACTION_VIEW);
                // Country comes from activity.config and the language from the lang_code string, so
                // both follow the current locale and account.
                it.setData(Uri.parse(String.format("https://rides.example/protection?country=%s&lang=%s", activity.config.getCountry(), getString(R.string.lang_code))));
                startActivity(it);
                break;
            case R.id.tv_policy:
                Intent it2 = new Intent(Intent.ACTION_VIEW);
                // Same pattern as the insurance page: country from activity.config and lang_code
                // fill the query, and the browser opens the page.
                it2.setData(Uri.parse(String.format("https://rides.example/policy?country=%s&lang=%s", activity.config.getCountry(), getString(R.string.lang_code))));
                startActivity(it2);
                break;
            case R.id.tv_driver_sytario:
                Intent it3 = new Intent(Intent.ACTION_VIEW);
                it3.setData(Uri.parse(String.format("https://rides.example/driver?country=%s&lang=%s", activity.config.getCountry(), getString(R.string.lang_code))));
                startActivity(it3);
                break;
            case R.id.tv_hotline:
                Intent it4 = new Intent(Intent.ACTION_VIEW);
                // Builds a tel: URI from the hotline in activity.config, so the dialer opens with that
                // number.
                it4.setData(Uri.parse(new StringBuilder("tel:").append(activity.config.getHotline()).toString()));
                startActivity(it4);
                break;
            case R.id.ll_logout:
                // Logout asks first: the positive button's LogoutConfirmListener sends the request
                // and closes the dialog, and the negative button only dismisses it.
                Dialog dialog = Dialog.withMessage(getString(R.string.logout_confirm));
                dialog.setPositiveButton(getString(R.string.txt_logout), new LogoutConfirmListener(this, dialog));
                dialog.setNegativeButton(getString(R.string.str_text_close), new DialogDismissListener(dialog));
                dialog.showDialog(getActivity().getSupportFragmentManager());
                break;
            case R.id.tv_refer:
                Activity host = getActivity();
                host.startActivity(new Intent(host, InviteActivity.class));
                break;
            case R.id.tv_support:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }
}
