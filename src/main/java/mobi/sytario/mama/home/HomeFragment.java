package mobi.sytario.mama.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.A_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.common.Utils;
import app.feed.ui.MamaListAdapter;
import app.feed.ui.SectionAdapter;
import app.launcher.FeatureServiceRouter;
import loader.IssueLoader;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;
import mobi.sytario.mama.refer.EnterReferCodeActivity;
import model.BannerItem;
import model.ServiceItem;
import app.config.HttpRequest;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import text.HtmlFormatter;

import org.json.JSONObject;

import vn.galvevik.common.objects.MamaListContent;
import vn.galvevik.sytario.UserProfileActivity;

/**
 * Home tab: greeting, banner, services, intro list, and referral, profile and luck prompts. The
 * annotated views are assigned by HomeFragment$$ViewBinder.
 */
public class HomeFragment extends Fragment {



    @BindView
    RecyclerView mRecyclerViewIntro;
    @BindView
    RecyclerView mRecyclerViewServices;
    @BindView
    RecyclerView mRecyclerViewPromo;
    @BindView
    RecyclerView mRecyclerViewMain;
    @BindView
    TextView mTextViewWelcome;
    @BindView
    ImageView mImageViewBanner;
    @BindView
    View listMainLoadingView;
    @BindView
    View promoView;
    @BindView
    View promoLoadingView;
    @BindView
    View referView;
    @BindView
    View fmmLuckView;
    @BindView
    View updateProfileView;
    @BindView
    NestedScrollView nestedScrollView;
    private View rootView;

    /**
     * The adapters keep this list instance. Updates clear and refill it rather than replacing it.
     */
    private List<ServiceItem> serviceItems = new ArrayList<>();
    private TopHomeFragment topFragment;

    private D6.c_2 imageOptions;

    int statusBarAlpha;

    /**
     * The prompt is hidden only when name, email, birthday and gender are all non-empty.
     * TextUtils.isEmpty counts null as empty, so any null field shows the prompt.
     */
    private void updateProfileViewVisibility() {
        UserProfile user = UserProfile.getCurrent();
        if (!TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getEmail())
                && !TextUtils.isEmpty(user.getBirthday()) && !TextUtils.isEmpty(user.getGender())){
            updateProfileView.setVisibility(View.GONE);
        }else{
            updateProfileView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onClickUpdateProfile(){
        // Request code 1111 is matched in onActivityResult to refresh the greeting and the prompt.
        startActivityForResult(new Intent(this.S(), UserProfileActivity.class), 1111);
    }

    @OnClick
    public void onClickEnterRefer(){

        EnterReferCodeActivity.launch(this.S(), rootView.findViewById(R.id.btnInviteFriend), rootView.findViewById(R.id.img_gift_title));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. On 1111 the greeting and profile prompt are
        // refreshed. On 859 the referral prompt is hidden and the flag stored as false, so it
        // stays hidden. On 144 the lux feature starts.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1111){
                    showWelcome();
                    updateProfileViewVisibility();
                }else if (requestCode == 859){
                    referView.setVisibility(View.GONE);
                    UserProfile.getCurrent().setShowReferral(false);
                }else if (requestCode == 144){
                    if (S() != null){
                        FeatureServiceRouter.startLuxFeature(S());
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void G1(boolean isVisibleToUser) {
        super.G1(isVisibleToUser);
        if (isVisibleToUser) {
            //Set trạng thái status bar khi thay đổi tab
            if(D0()){
                updateStatusBarColor();
            }


        }
    }
    BaseActivity baseActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the value is not a BaseActivity. onCreateView
        // reads config and imageLoader from it.
        baseActivity = (BaseActivity)S();
    }

    @Override
    public void J0(Bundle savedInstanceState) {
        super.J0(savedInstanceState);
        // Built once here and reused for every banner load in onCreateView.
        D6.c_2.b imageOptions = new D6.c_2.b();
        imageOptions.D(R.drawable.ic_banner_default);
        imageOptions.C(R.drawable.ic_banner_default);
        imageOptions.x(true);
        imageOptions.v(true);
        this.imageOptions = imageOptions.u();

    }

    /**
     * Shared with MamaListAdapter; refilled in place like serviceItems.
     */
    private final List<MamaListContent> introItems = new ArrayList<>();

    /**
     * Loads the home page config: services, mini banners and additional info.
     */
    final void loadHomeConfig() {
        try {

            // The parse callback stores the three lists in its fields, and onSuccess reads them.
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("language", getString(R.string.lang_config));

            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setMethod(2);
            builder.setPath("fmm.cfg.fmm-homepage");
            builder.setQueryParams(queryParams);
            builder.setListener(new HttpRequest.Callback() {
                        private List<ServiceItem> services;
                        private List<BannerItem> banners;
                        private List<MamaListContent> additionalInfo;

                        @Override
                        public boolean parse(Object o) {
                            // Any exception rejects the whole response, including iterating a null
                            // services list. Each service id is registered with the router while
                            // parsing.
                            try {
                                com.google.gson.JsonObject result = ((com.google.gson.JsonElement) o).i();
                                // parse services
                                services = (List) new com.google.gson.Gson().c(result.o("fmm.cfg.user-services"), new com.google.gson.reflect.TypeToken<List<ServiceItem>>(){}.d());
                                banners = (List) new com.google.gson.Gson().c(result.o("fmm.cfg.mini-banners"), new com.google.gson.reflect.TypeToken<List<BannerItem>>(){}.d());
                                additionalInfo = (List) new com.google.gson.Gson().c(result.o("fmm.cfg.additional-info"), new com.google.gson.reflect.TypeToken<List<MamaListContent>>(){}.d());
                                for (ServiceItem item : services) {
                                    FeatureServiceRouter.registerServices(item.getServiceId());
                                }
                            } catch (Exception ex) {
                                // ignore invalid response
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public void onComplete() {

                        }
                        @Override
                        public void onSuccess() {
                            // show banner
                            if (topFragment != null){
                                topFragment.showBanners(banners);
                            }
                            // show services
                            if (mRecyclerViewServices.getAdapter() != null) {
                                serviceItems.clear();
                                serviceItems.addAll(services);
                                mRecyclerViewServices.getAdapter().notifyDataSetChanged();
                            }
                            // show Additional Info
                            if (mRecyclerViewIntro.getAdapter() != null){
                                introItems.clear();
                                introItems.addAll(additionalInfo);
                                mRecyclerViewIntro.getAdapter().notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            AlertDialogUtils.showDialogWithFallback(S(), code, message, false, new ErrorDialogListener(this));
                        }
                    });
            builder.build().execute();
        } catch (Exception ex) {

        }
    }

    /**
     * Hours 4–11 give 0, 12–17 give 1, 18–21 give 2, and 22–3 give 3. For example, 21:30 gives 2
     * and 03:00 gives 3. Uses the device's default time zone.
     */
    private int getTimeOfDay() {
        // convert hour time to banner type
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 4 && hour < 12) {
            // morning
            return 0;
        } else if (hour >= 12 && hour < 18) {
            // afternoon
            return 1;
        } else if (hour >= 18 && hour < 22) {
            // evening
            return 2;
        } else {
            // night
            return 3;
        }
    }

    /**
     * Hiển thị câu chào dựa vào thời gian trong ngày
     */
    private void showWelcome() {
        // The greeting string is picked by time of day. When the name is non-empty, ", <b>", the
        // name and "</b>" are appended, and the result is parsed as HTML.
        String name = SessionManager.getInstance().getUser().getName();
        int timeOfDay = getTimeOfDay();
        String greeting;
        if (timeOfDay == 0) {
            greeting = getString(2131952197);
        } else if (timeOfDay == 1) {
            greeting = getString(2131952195);
        } else if (timeOfDay == 2) {
            greeting = getString(2131952196);
        } else {
            greeting = getString(2131952198);
        }
        String welcom = String.format("%s%s", new Object[]{
                greeting,
                TextUtils.isEmpty(name) ? "" : HtmlFormatter.join(", <b>", name, "</b>")}
        );
        mTextViewWelcome.setText(Utils.fromHtml(welcom));
    }

    /**
     * Loaded by class name, so a missing class leaves luckIntroduce null and hides the view. It is
     * shown only when the cached config's show field passes and its version is at most 1. Any
     * exception also hides it.
     */
    private void setupLuckView() {
        Fragment luckIntroduce = null;
        try {
            Class<?> cls = Class.forName("mobi.sytario.fmm.luck.FmmLuckIntroFragment");
            luckIntroduce = (Fragment) cls.newInstance();
        } catch (Exception ex) {
        }
        try {
            FragmentManager fm = Z();
            if (fm != null && luckIntroduce != null) {
                boolean showLuck;
                com.google.gson.JsonElement config = DataCache.getInstance().get("fmm.luck.config");
                if (config != null && config.i().o("show").a()
                        && config.i().o("version").g() <= 1) {
                    showLuck = true;
                } else {
                    showLuck = false;
                }
                if (showLuck) {
                    F_2 f = fm.i();
                    f.l(R.id.lucky_view, luckIntroduce);
                    f.e();
                    fmmLuckView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } catch (Exception ex) {
        }
        fmmLuckView.setVisibility(View.GONE);
    }

    final void updateStatusBarColor() {
        // statusBarAlpha is applied to black. The field starts at 0.
        int toolbarColor = p0().getColor(android.R.color.black);
        toolbarColor = androidx.core.graphics.a_2.g(toolbarColor, statusBarAlpha);
        S().getWindow().setStatusBarColor(toolbarColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (w0()) {
            updateStatusBarColor();
        }
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        ButterKnife.bind(this, rootView);

        nestedScrollView.B(new HomeScrollListener(this));

        // service support
        A_2.t0(mRecyclerViewServices, false);
        mRecyclerViewServices.setAdapter(new SectionAdapter(serviceItems));

        mRecyclerViewPromo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        A_2.t0(mRecyclerViewPromo, false);

        // setup recycler view
        mRecyclerViewMain.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        A_2.t0(mRecyclerViewMain, false);

        A_2.t0(mRecyclerViewIntro, false);
        mRecyclerViewIntro.setAdapter(new MamaListAdapter((BaseActivity) S(), introItems));

        // Null when no fragment sits at R.id.map; loadHomeConfig checks it before showing banners.
        topFragment = (TopHomeFragment) Z().findFragmentById(R.id.map);
        try {
            if (UserProfile.getCurrent().isShowReferral()
                    && baseActivity.config.isEnabled("introduce_code")){
                referView.setVisibility(View.VISIBLE);
            }else{
                referView.setVisibility(View.GONE);
            }

            setupLuckView();

            final String imageDefault;
            D6.d_2 imageLoader;
            imageLoader = baseActivity.imageLoader;
            imageDefault = baseActivity.config.getHomeBanner();
            String result = imageDefault;
            // The configured banner wins when non-empty. Otherwise times 0 and 1 each get a
            // drawable, and 2 and 3 share the last one.
            if (TextUtils.isEmpty(result)) {
                switch (getTimeOfDay()) {
                    case 0:

                        result = "drawable://2131230980";
                        break;
                    case 1:

                        result = "drawable://2131230981";
                        break;
                    default:

                        result = "drawable://2131230982";
                        break;
                }
            }
            String bannerUrl = result;
            imageLoader.d(bannerUrl, mImageViewBanner, imageOptions);
            showWelcome();

        } catch (Exception ex) {
        }
        // Called outside the try, so the config still loads if the banner or referral setup
        // throws.
        loadHomeConfig();
        return rootView;
    }

    @Override
    public void L0() {
        super.L0();

        DataCache.getInstance().save();
    }

    @Override
    public void T0() {
        super.T0();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Posted, so the loads start on a later pass of the main thread after this call returns.
        // The inner try lets the analytics event fire even if building the news request fails.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateProfileViewVisibility();
                    new IssueLoader(new PromoLoadCallback(HomeFragment.this)).load();
                    try{
                        JSONObject body = new JSONObject();
                        body.put("language", getString(R.string.lang_config));
                        new HttpRequest("fmm.news.get-news", body, new MainListCallback(HomeFragment.this)).execute();
                    }catch (Exception ex){}

                    FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_MAMA", null);
                }catch (Exception ignore){}

            }
        });

    }
}
