/*
 * Shows the home tab: a greeting, a banner, service sections, intro items, promo and news lists, a
 * referral prompt, a profile prompt and an optional luck section. onCreateView binds the views and
 * attaches adapters over the fragment's own serviceItems and introItems lists. It then sets up
 * referral, luck, banner and greeting, and requests the home config. onViewCreated posts the
 * profile check and the promo and news loads. The config callback parses in validate and applies
 * in onSuccess, refilling those lists in place and handing banners to the child TopHomeFragment.
 * Results from the screens this fragment starts update the greeting, the profile prompt and the
 * referral view.
 */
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

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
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
import api.IssueLoader;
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

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import vn.galvevik.common.objects.MamaListContent;
import vn.galvevik.sytario.UserProfileActivity;

public class HomeFragment extends Fragment {



    @BindView(R.id.mRecyclerViewIntro)
    RecyclerView mRecyclerViewIntro;
    @BindView(R.id.mRecyclerViewService)
    RecyclerView mRecyclerViewServices;
    @BindView(R.id.mRecyclerViewPromo)
    RecyclerView mRecyclerViewPromo;
    @BindView(R.id.mRecyclerViewMain)
    RecyclerView mRecyclerViewMain;
    @BindView(R.id.mTextViewWelcome)
    TextView mTextViewWelcome;
    @BindView(R.id.mImageViewBanner)
    ImageView mImageViewBanner;
    @BindView(R.id.list_main_loading_view)
    View listMainLoadingView;
    @BindView(R.id.home_promo_section_view)
    View promoView;
    @BindView(R.id.promo_loading_view)
    View promoLoadingView;
    @BindView(R.id.referView)
    View referView;
    @BindView(R.id.lucky_view)
    View fmmLuckView;
    @BindView(R.id.updateProfileView)
    View updateProfileView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    private View rootView;

    private List<ServiceItem> serviceItems = new ArrayList<>();
    private TopHomeFragment topFragment;

    private DisplayImageOptions imageOptions;

    /**
     * This is the alpha, 0 to 255, that updateStatusBarColor applies to black. It starts at 0,
     * which means fully transparent.
     */
    int statusBarAlpha;

    private void updateProfileViewVisibility() {
        UserProfile user = UserProfile.getCurrent();
        // The prompt hides only when name, email, birthday and gender are all non-empty.
        // TextUtils.isEmpty treats null as empty, so any missing field shows it.
        if (!TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getEmail())
                && !TextUtils.isEmpty(user.getBirthday()) && !TextUtils.isEmpty(user.getGender())){
            updateProfileView.setVisibility(View.GONE);
        }else{
            updateProfileView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.updateProfileView)
    public void onClickUpdateProfile(){
        // The request code 1111 is matched in onActivityResult to refresh the greeting and the
        // prompt.
        startActivityForResult(new Intent(getActivity(), UserProfileActivity.class), 1111);
    }

    @OnClick(R.id.referView)
    public void onClickEnterRefer(){

        EnterReferCodeActivity.launch(getActivity(), rootView.findViewById(R.id.btnInviteFriend), rootView.findViewById(R.id.img_gift_title));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act, and any exception thrown while acting on one is dropped.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1111){
                    showWelcome();
                    updateProfileViewVisibility();
                }else if (requestCode == 859){
                    // Storing the flag on the profile keeps the referral view hidden the next time
                    // onCreateView runs.
                    referView.setVisibility(View.GONE);
                    UserProfile.getCurrent().setShowReferral(false);
                }else if (requestCode == 144){
                    if (getActivity() != null){
                        FeatureServiceRouter.startLuxFeature(getActivity());
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the page becomes current. Before resume, onCreateView applies
        // the color through getUserVisibleHint instead.
        if (isVisibleToUser) {
            //Set trạng thái status bar khi thay đổi tab
            if(isResumed()){
                updateStatusBarColor();
            }


        }
    }
    BaseActivity baseActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast host supplies config and imageLoader later. A host that is not a BaseActivity
        // throws ClassCastException here.
        baseActivity = (BaseActivity)getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment: the default banner drawable covers empty URIs and failed loads,
        // and images are cached in memory and on disk.
        DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder();
        imageOptions.showImageForEmptyUri(R.drawable.ic_banner_default);
        imageOptions.showImageOnFail(R.drawable.ic_banner_default);
        imageOptions.cacheOnDisk(true);
        imageOptions.cacheInMemory(true);
        this.imageOptions = imageOptions.build();

    }

    /**
     * The MamaListAdapter holds this same list, so refilling it in place and notifying the adapter
     * updates the view.
     */
    private final List<MamaListContent> introItems = new ArrayList<>();

    /**
     * Loads the home page config: services, mini banners and additional info.
     */
    final void loadHomeConfig() {
        try {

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
                        public boolean validate(Object o) {
                            try {
                                com.google.gson.JsonObject result = ((com.google.gson.JsonElement) o).getAsJsonObject();
                                // parse services
                                services = (List) new com.google.gson.Gson().fromJson(result.get("fmm.cfg.user-services"), new com.google.gson.reflect.TypeToken<List<ServiceItem>>(){}.getType());
                                banners = (List) new com.google.gson.Gson().fromJson(result.get("fmm.cfg.mini-banners"), new com.google.gson.reflect.TypeToken<List<BannerItem>>(){}.getType());
                                additionalInfo = (List) new com.google.gson.Gson().fromJson(result.get("fmm.cfg.additional-info"), new com.google.gson.reflect.TypeToken<List<MamaListContent>>(){}.getType());
                                // Each section's items are registered with the router before
                                // onSuccess shows them.
                                for (ServiceItem item : services) {
                                    FeatureServiceRouter.registerServices(item.getItems());
                                }
                            } catch (Exception ex) {
                                // ignore invalid response
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public void onCancel() {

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
                            if (mRecyclerViewIntro.getAdapter() != null && additionalInfo != null){
                                introItems.clear();
                                introItems.addAll(additionalInfo);
                                mRecyclerViewIntro.getAdapter().notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            AlertDialogUtils.showDialogWithFallback(getActivity(), code, message, false, new HomeFragmentClickForwarder(HomeFragment.this));
                        }
                    });
            builder.build().execute();
        } catch (Exception ex) {

        }
    }

    private int getTimeOfDay() {
        // convert hour time to banner type
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 4–11 give 0, 12–17 give 1 and 18–21 give 2, while 22–3 wrap to 3. For example,
        // 21:30 gives 2 and 03:00 gives 3.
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
        String name = SessionManager.getInstance().getUser().getName();
        int timeOfDay = getTimeOfDay();
        String greeting;
        // Each of the four time-of-day values selects its own greeting string resource.
        if (timeOfDay == 0) {
            greeting = getString(2131952197);
        } else if (timeOfDay == 1) {
            greeting = getString(2131952195);
        } else if (timeOfDay == 2) {
            greeting = getString(2131952196);
        } else {
            greeting = getString(2131952198);
        }
        // With a non-empty name N the text is greeting + ", <b>N</b>", shown with N in bold. An
        // empty or null name leaves the greeting alone.
        String welcom = String.format("%s%s", new Object[]{
                greeting,
                TextUtils.isEmpty(name) ? "" : ", <b>" + name + "</b>"}
        );
        mTextViewWelcome.setText(Utils.fromHtml(welcom));
    }

    private void setupLuckView() {
        Fragment luckIntroduce = null;
        try {
            // The luck fragment is loaded by class name. If the class is missing or fails to
            // build, luckIntroduce stays null and the section ends hidden.
            Class<?> cls = Class.forName("mobi.sytario.fmm.luck.FmmLuckIntroFragment");
            luckIntroduce = (Fragment) cls.newInstance();
        } catch (Exception ex) {
        }
        try {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null && luckIntroduce != null) {
                boolean showLuck;
                com.google.gson.JsonElement config = DataCache.getInstance().get("fmm.luck.config");
                // The section shows only when the cached config has show true and a version of at
                // most 1. For example, version 2 hides it, and a missing key throws into the catch
                // and hides it too.
                if (config != null && config.getAsJsonObject().get("show").getAsBoolean()
                        && config.getAsJsonObject().get("version").getAsInt() <= 1) {
                    showLuck = true;
                } else {
                    showLuck = false;
                }
                if (showLuck) {
                    FragmentTransaction f = fm.beginTransaction();
                    f.replace(R.id.lucky_view, luckIntroduce);
                    f.commit();
                    // The return skips the GONE below, which every other path reaches.
                    fmmLuckView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } catch (Exception ex) {
        }
        fmmLuckView.setVisibility(View.GONE);
    }

    final void updateStatusBarColor() {
        int toolbarColor = getResources().getColor(android.R.color.black);
        // For example, an alpha of 128 gives a half-transparent black status bar.
        toolbarColor = androidx.core.graphics.ColorUtils.setAlphaComponent(toolbarColor, statusBarAlpha);
        getActivity().getWindow().setStatusBarColor(toolbarColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The color is set before inflating only when this page is the current pager page.
        if (getUserVisibleHint()) {
            updateStatusBarColor();
        }
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // Every bound field must be set here, before the listener and adapter setup below uses it.
        ButterKnife.bind(this, rootView);

        nestedScrollView.setOnScrollChangeListener(new ScrollOffsetListener(this));

        // service support
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewServices, false);
        // The adapter wraps serviceItems, which loadHomeConfig refills.
        mRecyclerViewServices.setAdapter(new SectionAdapter(serviceItems));

        mRecyclerViewPromo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewPromo, false);

        // setup recycler view
        mRecyclerViewMain.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewMain, false);

        ViewCompat.setNestedScrollingEnabled(mRecyclerViewIntro, false);
        mRecyclerViewIntro.setAdapter(new MamaListAdapter((BaseActivity) getActivity(), introItems));

        // The child at R.id.map may be absent, leaving topFragment null. onSuccess checks for that
        // case.
        topFragment = (TopHomeFragment) getChildFragmentManager().findFragmentById(R.id.map);
        try {
            // Referral shows only when the profile flag is set and the "introduce_code" feature is
            // enabled. An exception anywhere in this block skips the rest of it, but
            // loadHomeConfig still runs.
            if (UserProfile.getCurrent().isShowReferral()
                    && baseActivity.config.isFeatureEnabled("introduce_code")){
                referView.setVisibility(View.VISIBLE);
            }else{
                referView.setVisibility(View.GONE);
            }

            setupLuckView();

            final String imageDefault;
            ImageLoader imageLoader;
            imageLoader = baseActivity.imageLoader;
            imageDefault = baseActivity.config.getBanner();
            String result = imageDefault;
            // An empty configured banner falls back to a drawable picked by time of day. Evening
            // and night share the default case.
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
            imageLoader.displayImage(bannerUrl, mImageViewBanner, imageOptions);
            showWelcome();

        } catch (Exception ex) {
        }
        // The config is requested on every view creation, including when the page's view is
        // recreated.
        loadHomeConfig();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The shared cache is persisted when the fragment is destroyed.
        DataCache.getInstance().save();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Posting defers these loads until after onCreateView has returned and the view is
        // attached to its window.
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
