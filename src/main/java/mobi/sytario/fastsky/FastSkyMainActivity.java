/*
 * A screen showing service categories, the passenger's current orders, a discount progress card,
 * three videos and an auto-advancing image slider. onCreate binds views, sets up the lists, loads
 * media from the locally saved config and starts the categories and media config requests. The
 * categories, orders and discount callbacks write back into this activity's package-private fields
 * and views. The freshly fetched media config is only saved, because the videos and slides are
 * read from the local copy before the fetch. Orders and discounts are requested again on every
 * resume, and the slider's Handler is created on create or resume and dropped on pause.
 */
package mobi.sytario.fastsky;

import app.common.Utils;

import app.config.ApiClient;
import app.config.HttpRequest;

import app.format.TextFormat;

import app.session.SessionManager;
import app.session.UserProfile;

import app.viewmodel.JsonParser;

import ui.OrderAdapter;
import ui.SlideAdapter;

import widget.RouteProgress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.fastsky.objects.Discount;
import mobi.sytario.fastsky.objects.DiscountData;
import mobi.sytario.fastsky.objects.FastSkyMediaConfig;
import mobi.sytario.fastsky.objects.Order;
import mobi.sytario.fastsky.ui.SlideViewPager;
import mobi.sytario.fastsky.ui.VideoWebView;

import org.json.JSONObject;

public class FastSkyMainActivity extends BaseActivity {

    // The host of the media config; a setting points it at this machine in runs and tests.
    static final String ASSETS_BASE = System.getProperty("mama.assets.base", "https://assets.example");

    @BindView(R.id.sc_list)
    RecyclerView mServicesRecyclerView;

    @BindView(R.id.sc_list_current_orders)
    RecyclerView mRecyclerViewCurrentOrders;

    @BindView(R.id.current_order_line_view)
    View mCurrentOrderLineView;

    @BindView(R.id.cl_service_info)
    TextView mTextViewServiceInfo;

    @BindView(R.id.video_tour_song_hong)
    VideoWebView mVideoViewTourSongHong;

    @BindView(R.id.video_tour)
    VideoWebView mVideoViewTour;

    @BindView(R.id.video_wedding)
    VideoWebView mVideoViewWedding;

    @BindView(R.id.mSlideViewPager)
    SlideViewPager mSlideViewPager;

    @BindView(R.id.page_indicator)
    CircleIndicator mPageIndicator;

    /**
     * Non-null only while the auto-slide loop should run; onPause nulls it so a running task stops
     * reposting itself.
     */
    private Handler handler;
    /**
     * Shared with ordersAdapter; OrdersCallback refills this same list in place, so it must not be
     * reassigned.
     */
    List<Order> orders = new ArrayList<>();
    OrderAdapter ordersAdapter;
    DiscountCard discountCard;
    /**
     * Written by DiscountCallback.validate and read by the card and getAppliedDiscount; null until
     * the first discount response parses.
     */
    DiscountData discountData;

    @OnClick(R.id.ic_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.sc_ic_call)
    public void onClickCallSupport() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_VIEW);
            // Any failure, such as no session client or no app for the tel: URI, is swallowed and
            // the button does nothing.
            callIntent.setData(Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline()));
            startActivity(callIntent);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sky_activity_sc_main);
        ButterKnife.bind(this);

        // Pushes the main layout below the status bar by setting its top margin to the status bar
        // height; the cast requires a FrameLayout parent.
        View mainLayout = findViewById(R.id.sc_layout_main);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, getStatusBarHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
        mainLayout.setLayoutParams(layoutParams);

        mTextViewServiceInfo.setText(Utils.fromHtml(getString(R.string.sc_service_info)));

        // Two-column vertical grid; nested scrolling is off so these lists do not scroll on their
        // own within the page.
        mServicesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        ViewCompat.setNestedScrollingEnabled(mServicesRecyclerView, false);

        mRecyclerViewCurrentOrders.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewCurrentOrders, false);
        ordersAdapter = new OrderAdapter(this, orders);
        mRecyclerViewCurrentOrders.setAdapter(ordersAdapter);

        discountCard = new DiscountCard(findViewById(R.id.sky_sc_layout_discounts));
        // Stays hidden until a discount response with at least one discount arrives.
        discountCard.rootView.setVisibility(View.GONE);

        // Reads the copy saved by an earlier MediaConfigCallback; the fetch started below only
        // updates that copy.
        FastSkyMediaConfig mediaConfig = FastSkyMediaConfig.getFromLocal();
        mVideoViewTourSongHong.loadVideo(mediaConfig.getSkyTourSongHongVideo());
        mVideoViewTour.loadVideo(mediaConfig.getSkyTourVideo());
        mVideoViewWedding.loadVideo(mediaConfig.getSkyWeddingVideo());
        mSlideViewPager.setAdapter(new SlideAdapter(mediaConfig.getSlide()));
        mPageIndicator.setViewPager(mSlideViewPager);

        // The null check prevents a second loop, because onResume runs right after onCreate and
        // finds the handler already set.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(autoSlideTask, 5000);
        }

        new HttpRequest("cfsk.sc.all", new JSONObject(), new CategoriesCallback(this)).send();
        ApiClient.getService().get(ASSETS_BASE + "/media/config.json").enqueue(new MediaConfigCallback(this));
    }

    // Moves the slider to the next page every 5 seconds, wrapping back to the first page.
    private Runnable autoSlideTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Slides only with more than two pages and when the pager allows it; with 4 pages,
                // index 3 goes to 0 and index 1 goes to 2.
                if (null != mSlideViewPager && null != mSlideViewPager.getAdapter() && mSlideViewPager.getAdapter().getCount() > 2 && mSlideViewPager.canAutoSlide()) {
                    mSlideViewPager.setCurrentItem(mSlideViewPager.getCurrentItem() < (mSlideViewPager.getAdapter().getCount() - 1) ? mSlideViewPager.getCurrentItem() + 1 : 0, true);
                }
                // Reposting only while handler is set lets onPause end the loop by nulling it.
                if (handler != null)
                    handler.postDelayed(this, 5000);
            } catch (Exception ex) {
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (null != handler) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            JSONObject data = new JSONObject();
            // A missing profile throws and the request is skipped silently; this request sends
            // passengerId while the discount request below sends the same value as id.
            data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            new HttpRequest("cfsk.so.get-current-orders", data, new OrdersCallback(this)).send();
        } catch (Exception e) {
        }

        try {
            JSONObject discountData = new JSONObject();
            discountData.put("id", UserProfile.getCurrent().getGrPassengerId());
            new HttpRequest("cfsk.sd.get-by-passenger-id", discountData, new DiscountCallback(this)).send();
        } catch (Exception e) {
        }

        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(autoSlideTask, 5000);
        }
    }

    /**
     * Wraps the discount card's views and remembers the last JSON drawn; being an inner class lets
     * RouteProgress use the activity as its context.
     */
    class DiscountCard {
        private View rootView;
        private TextView routeCountText;
        private TextView amountText;
        private RouteProgress routeProgress;
        private String discountJson;

        DiscountCard(View rootView) {
            this.rootView = rootView;
            routeProgress = new RouteProgress(FastSkyMainActivity.this, rootView.findViewById(R.id.sc_taxi_route_progress));
            routeCountText = rootView.findViewById(R.id.sc_taxi_route_count);
            amountText = rootView.findViewById(R.id.sc_taxi_discount_amount);
        }

        // Redraws the card only when the serialized discount data has changed.
        static void updateDiscount(DiscountCard card, DiscountData discountData) {
            String json = new JsonParser().toJson(discountData);
            if (!json.equals(card.discountJson)) {
                card.discountJson = json;
                // One progress point per discount, in list order: discounts with points 5 and 10
                // give {5, 10}.
                int[] points = new int[discountData.getDiscounts().size()];
                for (int i = 0; i < discountData.getDiscounts().size(); i++) {
                    points[i] = discountData.getDiscounts().get(i).getPoint();
                }
                card.routeProgress.setPoints(points);
                card.routeProgress.setRouteCount(discountData.getRouteCount());
                card.routeCountText.setText(String.valueOf(discountData.getRouteCount()));
                // Falls back to 0 when no discount is applied, shown through
                // TextFormat.formatBytes.
                long discountValue = 0;
                if (discountData.getAppliedDiscount() != null) {
                    discountValue = discountData.getAppliedDiscount().getDiscountValue();
                }
                card.amountText.setText(TextFormat.formatBytes(discountValue));
                card.rootView.setVisibility(View.VISIBLE);
            }
        }

        static void setCardVisible(DiscountCard card, boolean visible) {
            // Clearing the stored JSON forces the next updateDiscount to redraw even if the data
            // is unchanged.
            if (!visible) card.discountJson = null;
            card.rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null when no discount data has been parsed.
     */
    public Discount getAppliedDiscount() {
        return discountData != null ? discountData.getAppliedDiscount() : null;
    }
}
