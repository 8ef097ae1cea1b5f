/*
 * Fills the top of the home page: a RecyclerView whose MixedAdapter shows booking entries and
 * banners. While resumed, it loads bookings and current user info, and it reloads bookings on each
 * "update_schedule_trip" local broadcast. The receiver is registered in onResume and unregistered
 * in onPause. Banners from HomeFragment are applied at once when the view exists; otherwise they
 * are kept in pendingAction and applied in onViewCreated.
 */
package mobi.sytario.mama.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.feed.ui.MixedAdapter;
import login.LoginTask;
import app.map.MapUtils;
import mobi.sytario.mama.R;
import model.BannerItem;
import model.BookingEntry;
import app.config.ApiRequest;
import app.config.HttpRequest;
import app.session.UserProfile;

public class TopHomeFragment extends Fragment {
    MixedAdapter adapter;
    /**
     * Holds at most one deferred banner update. It is set by showBanners and run once in
     * onViewCreated.
     */
    private Runnable pendingAction;

    @Override
    public void onPause() {
        super.onPause();
        // This unregister pairs with the registration in onResume, so the receiver is live only
        // while resumed.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bookings reload on every resume, as well as on each broadcast.
        loadBookings();

        // load user info
        try{
            JSONObject body = new JSONObject();
            body.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setPath("fmm.llp.get-user-current-info");
            builder.setBody(body);
            // The user-info response is handled by HomeFragmentCallback.
            builder.setListener(new HomeFragmentCallback(this));
            builder.build().execute();
        }catch (Exception e){}

        if (getContext() != null){
            IntentFilter intentFilter = new IntentFilter("update_schedule_trip");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, intentFilter);
        }



    }

    /**
     * Each broadcast with the "update_schedule_trip" action triggers a fresh bookings request.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBookings();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // show banners if pending
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    private void loadBookings() {
        try{
            JSONObject body = new JSONObject();
            body.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            // The request sends the user's sytarioId and the zid from MapUtils.
            body.put("zid", MapUtils.getZid());
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("fmm.bkbd.bkbd-get-list-brief-bkbd");
            builder.setBody(body);
            builder.setListener(new app.config.ApiRequestListener() {
                        List<BookingEntry> bookings;
                        @Override
                        public void onSuccess() {
                            // The parsed and filtered bookings are passed to the adapter.
                            adapter.setBanners(bookings);
                        }

                        @Override
                        public void onError(int responseCode, String errorMessage) {

                        }

                        @Override
                        public boolean handleResponse(int type, com.google.gson.JsonElement data) {
                            try {
                                // Entries with status "FAILED" are dropped. For example, three
                                // entries with one failed leave two. A null booking, info or
                                // status throws, and handleResponse returns false.
                                bookings = (List) new com.google.gson.Gson().fromJson(data, new com.google.gson.reflect.TypeToken<List<BookingEntry>>(){}.getType());
                                List<BookingEntry> failedList = new ArrayList<>();
                                for (BookingEntry one : bookings) {
                                    if (one.getBooking().getInfo().getStatus().equals("FAILED")) {
                                        failedList.add(one);
                                    }
                                }
                                // Failed entries are collected first and removed after the loop,
                                // because removing while iterating would throw
                                // ConcurrentModificationException.
                                bookings.removeAll(failedList);
                            }catch (Exception e){
                                return false;
                            }
                            return true;
                        }
                    });
            builder.build().execute();
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView banner = (RecyclerView) inflater.inflate(R.layout.home_top_fragment, container, false);
        // The adapter exists only once the view is created, so code that uses it checks for null.
        banner.setAdapter(adapter = new MixedAdapter(getActivity()));
        return banner;

    }

    public void showBanners(List<BannerItem> banners) {
        // When getView() is null, the update is stored for onViewCreated. A later call replaces an
        // earlier pending one.
        if (getView() != null) {
            if (adapter != null) {
                adapter.setItems(banners);
            }
            // Clearing any pending update stops onViewCreated from applying older banners over
            // these.
            pendingAction = null;
        } else {
            // The lambda captures this call's list, so the latest call before the view exists
            // wins.
            pendingAction = () -> updateBanners(this, banners);
        }
    }

    /**
     * This helper does nothing while the fragment's adapter is still null.
     */
    public static void updateBanners(TopHomeFragment fragment, List banners) {
        if (fragment.adapter != null) {
            fragment.adapter.setItems(banners);
        }
    }
}
