/*
 * Shows the balloon tour screen. It has an intro with a title, text and either an image or a
 * video, a slide pager that auto-advances, and a horizontal list of the passenger's current
 * orders. Close, call-support and book buttons complete the screen. onCreate binds views, requests
 * the balloon config asynchronously through SkyConfigCallback, and fills the intro and slides from
 * BalloonConfig.loadConfig(). onResume reloads orders via OrdersCallback, which writes into
 * currentOrders and adapter. One Handler drives autoScrollTask; it is created in onCreate or
 * onResume and cleared in onPause, which ends the self-rescheduling loop.
 */
package mobi.sytario.balloon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.balloon.activities.SkyTourActivity;
import mobi.sytario.balloon.objects.BalloonConfig;
import mobi.sytario.balloon.objects.Booking;
import mobi.sytario.fastsky.ui.SlideViewPager;
import mobi.sytario.fastsky.ui.VideoWebView;
import mobi.sytario.core.BaseActivity;

import org.json.JSONObject;

import adapters.OrderAdapter;
import ui.SlideAdapter;

import app.config.ApiClient;
import app.config.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.session.SessionManager;
import app.session.UserProfile;

import imaging.ImageOptions;

public class FastSkyMainActivity extends BaseActivity {

    /** Where the balloon config is read from (assets.example unless the setting names another host). */
    static final String ASSETS_BASE = System.getProperty("mama.assets.base", "https://assets.example");

    @BindView(R.id.recycler_view_current_orders)
    MultiSnapRecyclerView mRecyclerViewCurrentOrders;

    @BindView(R.id.current_orders_line)
    View mCurrentOrderLineView;

    @BindView(R.id.sliderViewPager)
    SlideViewPager mSlideViewPager;
    @BindView(R.id.page_indicator)
    CircleIndicator mPageIndicator;

    @BindView(R.id.intro_title)
    TextView mIntroTitleView;
    @BindView(R.id.intro_video)
    VideoWebView mIntroVideoView;
    @BindView(R.id.intro_image)
    ImageView mIntroImageView;
    @BindView(R.id.intro_content)
    TextView mIntroContentView;

    @OnClick({R.id.btn_close})
    public void onClickBack() {
        finish();
    }

    @OnClick({R.id.btn_call_support})
    public void onClickCallSupport() {
        // Dials the client hotline through a tel: URI. Any failure, such as a null client or no
        // app to handle the intent, is silently ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline());
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    @OnClick({R.id.btn_book})
    public void onClickBook() {
        // REORDER_TO_FRONT brings an existing SkyTourActivity forward instead of stacking a new
        // one; the id extra is fixed at "1".
        Intent intent = new Intent(this, SkyTourActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("id", "1");
        startActivity(intent);
    }

    /**
     * Shared with OrdersCallback, which refills currentOrders and notifies adapter; the adapter
     * holds this same list.
     */
    OrderAdapter adapter;

    List<Booking> currentOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fastsky_main);
        ButterKnife.bind(this);


        // The request is asynchronous, so its response is not available to the loadConfig call
        // below in this same onCreate.
        ApiClient.getService().get(ASSETS_BASE + "/app/sky/balloon.json").enqueue(new SkyConfigCallback(this));

        View mainContainer = findViewById(R.id.main_container);
        // Pushes the container down by the status bar height; the cast requires its layout params
        // to be FrameLayout ones.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, getStatusBarHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
        mainContainer.setLayoutParams(layoutParams);

        // current orders
        mRecyclerViewCurrentOrders.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewCurrentOrders, false);
        adapter = new OrderAdapter(this, currentOrders);
        mRecyclerViewCurrentOrders.setAdapter(adapter);

        {
            try {
                BalloonConfig config = BalloonConfig.loadConfig();

                mSlideViewPager.setAdapter(new SlideAdapter(config.getSlide()));
                mPageIndicator.setViewPager(mSlideViewPager);
                // onResume also schedules the task when handler is null, so this check keeps
                // onCreate followed by onResume from starting two loops.
                if(this.handler== null) {
                    handler = new Handler();
                    handler.postDelayed(autoScrollTask, 5000);
                }
                // The lang string picks the language: "my" uses the Mm title and content, and
                // anything else uses the En versions.
                this.mIntroTitleView.setText(getString(R.string.lang).equals("my") ? config.getTitleMm() : config.getTitleEn());
                this.mIntroContentView.setText(getString(R.string.lang).equals("my") ? config.getContentMm() : config.getContentEn());

                // An empty image URL falls back to the video; otherwise only the image is loaded.
                if (TextUtils.isEmpty(config.getImage())) {
                    this.mIntroVideoView.loadVideo(config.getVideo());
                } else {
                    ImageLoader.getInstance().displayImage(config.getImage(), this.mIntroImageView, ImageOptions.defaultOptions());
                }
            } catch (Exception e) {
            }
        }
    }

    private Handler handler;

    @Override
    protected void onPause() {
        super.onPause();
        if (this.handler != null) {
            // Removing every pending callback and nulling handler stops autoScrollTask, which only
            // reposts while handler is non-null.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    // Advances the slider every 5 seconds while the handler is active
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With two or fewer pages nothing scrolls, but the task keeps rescheduling; it
                // scrolls only when canAutoSlide() is true.
                if (mSlideViewPager == null || mSlideViewPager.getAdapter() == null || mSlideViewPager.getAdapter().getCount() <= 2) {

                } else if (mSlideViewPager.canAutoSlide()) {
                    // Advances one page and wraps: with 4 pages, item 1 goes to 2 and item 3 goes
                    // back to 0.
                    mSlideViewPager.setCurrentItem(mSlideViewPager.getCurrentItem() < mSlideViewPager.getAdapter().getCount() - 1 ? mSlideViewPager.getCurrentItem() + 1 : 0, true);
                }
                if (handler != null) {
                    handler.postDelayed(this, 5000);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // update orders
        try {
            JSONObject jsonParams = new JSONObject();
            // A failure here, such as no current profile, skips the refresh and leaves the
            // previous orders shown.
            jsonParams.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            HttpRequest request = new HttpRequest("chab.so.get-current-orders", jsonParams, new OrdersCallback(this));
            request.send();
        } catch (Exception e) {
        }

        if(this.handler== null) {
            handler = new Handler();
            handler.postDelayed(autoScrollTask, 5000);
        }

    }

}
