/*
 * Shows the signed-in passenger's route history as a paged list that grows while scrolling. Rows
 * live in routes, where a trailing null stands for the loading row, and RouteAdapter turns each
 * entry into an item holder or a loading holder. loadPage sends one request per page, and its
 * callbacks update routes, hasMore and the visibility of the empty, loading and list views.
 * requestSerial and loading coordinate the requests so only the newest request's callbacks change
 * state. onViewCreated, and onResume after a pause, restart from page 1.
 */
package vn.galvevik.sytario;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import vn.galvevik.common.json.RouteHistoryInfo;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import api.IssueLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.format.TextFormat;
import scroll.EndlessScrollListener;
import app.session.UserProfile;

public class HistoryFragmentCar extends Fragment {
   @BindView(R.id.list_view)
   RecyclerView mRecyclerView;
   @BindView(R.id.loading_view)
   View mLoadingView;
   @BindView(R.id.view_empty)
   View mViewEmpty;
   private RouteAdapter adapter;
   /**
    * A null is only ever appended at the end, and only when the last entry is not already null.
    * Both getItemViewType and the scroll listener rely on that.
    */
   private List<RouteHistoryInfo> routes = new ArrayList<>();
   /**
    * Set from each page response. onLoadMore requests nothing once it is false.
    */
   private boolean hasMore = true;
   private String passengerId;
   private boolean loading = false; // Tracks the current request status
   private int requestSerial = 0; // Identifies the latest page request

   /**
    * Set by onPause and consumed by onResume to restart from page 1.
    */
   private boolean needsReload = false;

   private class LoadingViewHolder extends RecyclerView.ViewHolder {
      public LoadingViewHolder(View itemView) {
         super(itemView);
      }
   }

   public class ItemViewHolder extends RecyclerView.ViewHolder {
      /**
       * Matches getItemViewType's result for non-null entries; the loading row uses 1.
       */
      public final static int TYPE_ITEM = 0;

      final HistoryFragmentCar fragment = HistoryFragmentCar.this;

      @BindView(R.id.tv_amount)
      TextView tvAmount;

      @BindView(R.id.tv_start)
      TextView tvStart;

      @BindView(R.id.tv_end)
      TextView tvEnd;

      @BindView(R.id.im_location_end)
      AppCompatImageView im_location_end;

      @BindView(R.id.tv_typepay)
      TextView tvTypepay;

      @BindView(R.id.tv_brand)
      TextView tv_brand;

      @BindView(R.id.tv_time)
      TextView tv_time;

      @BindView(R.id.ic_brand)
      ImageView ic_brand;

      ItemViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }

   private class RouteAdapter extends RecyclerView.Adapter {
      RouteAdapter() {

      }

      @Override
      public int getItemCount() {
         return routes.size();
      }

      // A null entry stands for the loading row at the end of the list
      @Override
      public int getItemViewType(int position) {
         return routes.get(position) != null ? ItemViewHolder.TYPE_ITEM : 1;
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Loading holders get nothing bound. Any exception while filling an item row is
         // swallowed, which can leave that row partly filled.
         if (holder instanceof HistoryFragmentCar.ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            try {
               final RouteHistoryInfo item = routes.get(position);
               // Holders are recycled, so the non-RENT branch must make the end text and icon
               // visible again after a RENT row hid them. RENT rows also show a fixed brand label
               // instead of the item's brand name.
               if ("RENT".equalsIgnoreCase(item.getRequestType())) {
                  itemViewHolder.tvEnd.setVisibility(View.GONE);
                  itemViewHolder.im_location_end.setVisibility(View.GONE);
                  itemViewHolder.tv_brand.setText("FastRent");
               } else {
                  itemViewHolder.tv_brand.setText(item.getTaxiBrandName());
                  itemViewHolder.tvEnd.setVisibility(View.VISIBLE);
                  itemViewHolder.im_location_end.setVisibility(View.VISIBLE);
               }
               itemViewHolder.tvAmount.setText(TextFormat.formatWithUnit(item.getAmount(), item.getCurrency()));

               // A null or empty start or end location shows the unknown string instead.
               itemViewHolder.tvStart.setText(TextUtils.isEmpty(item.getStartLocation()) ? getString(R.string.unknown) : item.getStartLocation());
               itemViewHolder.tvEnd.setText(TextUtils.isEmpty(item.getEndLocation()) ? getString(R.string.unknown) : item.getEndLocation());

               try {
                  // getStartTime is passed to Date(long), so it is read as milliseconds since the
                  // epoch. It is formatted in the device locale as day/month/year, then " - ",
                  // then 24-hour time.
                  Date date = new Date(item.getStartTime());
                  SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy" + " - " + "HH:mm", Locale.getDefault());
                  itemViewHolder.tv_time.setText(format.format(date));
               } catch (Exception e) {
               }

               ImageLoader.getInstance().displayImage(item.getTaxiBrandIconUrl(), itemViewHolder.ic_brand, DisplayImageOptions.createSimple());

               // The payment label comes from RideHistoryDetailActivity's mapping of the
               // transaction type, using the hosting activity as context.
               itemViewHolder.tvTypepay.setText(RideHistoryDetailActivity.getPaymentTypeName(HistoryFragmentCar.this.getActivity(), item.getTransactionType()));

               itemViewHolder.itemView.setOnClickListener(new HistoryItemClickListener(itemViewHolder, item));

            } catch (Exception ex) {
            }
         }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // View type 1 is the loading row produced by a null entry; every other type gets the
         // history item layout.
         if (viewType == 1) {
            View view = getLayoutInflater().inflate(R.layout.view_item_loading, parent, false);
            return new LoadingViewHolder(view);
         }
         View view = getLayoutInflater().inflate(R.layout.view_item_history_car, parent, false);
         return new ItemViewHolder(view);
      }
   }

   /**
    * Requests one page and appends the response to routes rather than replacing it, so callers
    * clear routes first when restarting at page 1.
    */
   private void loadPage(final int page) {
      try {
         // Only one request runs at a time outside a resume reload, and a page asked for meanwhile
         // is dropped rather than queued. The flag is set in onStart, not here.
         if (loading) {
            return;
         }
         // Each call captures a new serial. If an earlier request took 3 and this one takes 4, the
         // earlier request's callbacks compare 3 with 4 and return without changing anything.
         final int serial = ++requestSerial;
         new IssueLoader(new ApiCallbacks.ApiCallback() {
            // Set by parseResponse and read by onSuccess. If onSuccess runs without a parsed
            // response, it stays 0 and the empty view is shown.
            private long routeCount;

            @Override
            public void onSuccess() {
               try {
                  if (serial != requestSerial) {
                     return;
                  }
                  loading = false;
                  mLoadingView.setVisibility(View.GONE);
                  // The server's numberOfRoute decides between the empty view and the list, not
                  // the size of routes.
                  if (routeCount == 0) {
                     mViewEmpty.setVisibility(View.VISIBLE);
                     mRecyclerView.setVisibility(View.GONE);
                  } else {
                     mViewEmpty.setVisibility(View.GONE);
                     mRecyclerView.setVisibility(View.VISIBLE);
                     adapter.notifyDataSetChanged();
                  }
               } catch (Exception e) {
               }
            }

            @Override
            public void onStart() {
               loading = true;
            }

            @Override
            public String buildRequest(HttpClient2 client) {
               try {
                  JSONObject requestObj = new JSONObject();
                  requestObj.put("serviceName", "API_LIST_ROUTE_HISTORY");
                  requestObj.put("passengerId", passengerId);
                  requestObj.put("timeStamp", "");
                  requestObj.put("transactionsType", "ALL");
                  // pagingNo is sent as a number, itemsPerPage as the string "15", and timeStamp
                  // as an empty string.
                  requestObj.put("pagingNo", page);
                  requestObj.put("itemsPerPage", "15");

                  return client.post(ApiEndpoints.API_URL, requestObj.toString());
               } catch (Exception e) {
                  // A failure while building or posting the request returns null instead of a
                  // response string.
                  return null;
               }
            }

            @Override
            public void onError(JSONObject error) {
               try {
                  if (serial != requestSerial) {
                     return;
                  }
                  loading = false;
                  mLoadingView.setVisibility(View.GONE);
                  // Drops a pending loading row so it does not stay on screen after the failed
                  // request. Routes already loaded remain.
                  if (routes.size() > 0 && routes.get(routes.size() - 1) == null) {
                     routes.remove(routes.size() - 1);
                     adapter.notifyDataSetChanged();
                  }
               } catch (Exception e) {
               }
            }

            @Override
            public boolean parseResponse(JSONObject response) {
               try {
                  if (serial != requestSerial) {
                     // A stale response counts as parsed without touching state. The serial checks
                     // in onSuccess and onError likewise ignore a stale request.
                     return true;
                  }
                  // getBoolean and getLong throw when a field is missing, which returns false
                  // before routes is changed.
                  hasMore = response.getBoolean("hasMore");
                  routeCount = response.getLong("numberOfRoute");
                  List<RouteHistoryInfo> routeHistoryInfos = (List<RouteHistoryInfo>) new Gson().fromJson(response.get("routeList").toString(), new TypeToken<List<RouteHistoryInfo>>() {
                  }.getType());
                  // The trailing loading row is removed before appending so a null never sits
                  // mid-list. An empty page removes it as well.
                  if (routes.size() > 0 && routes.get(routes.size() - 1) == null) {
                     routes.remove(routes.size() - 1);
                  }
                  if (routeHistoryInfos != null && !routeHistoryInfos.isEmpty()) {
                     routes.addAll(routeHistoryInfos);
                  }
                  return true;
               } catch (Exception e) {
                  return false;
               }
            }
         }).load();
      } catch (Exception ex) {

      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.fragment_history_car, container, false);
      ButterKnife.bind(this, view);

      adapter = new RouteAdapter();
      // Looks up two views that ButterKnife already bound above, using the same IDs.
      mRecyclerView = view.findViewById(R.id.list_view);
      mLoadingView = view.findViewById(R.id.loading_view);
      getActivity();
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      mRecyclerView.setLayoutManager(mLayoutManager);
      mRecyclerView.setAdapter(adapter);
      mRecyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
         @Override
         public void onLoadMore(int page) {

            // Nothing is requested once the last response set hasMore to false.
            if (hasMore) {
               // Show the loading row while the next page is requested
               if (routes.size() > 0 && routes.get(routes.size() - 1) != null) {
                  // Added only when routes is non-empty and its last entry is real, so repeated
                  // scroll events do not stack null rows.
                  routes.add(null);
                  adapter.notifyDataSetChanged();
               }
               // Requests the page after the listener's page number; for example, onLoadMore(1)
               // loads page 2. While loading is true, loadPage returns at once and that page is
               // not requested.
               loadPage(page + 1);
            }
         }
      });
      // Set before onViewCreated issues the first request, which sends it as passengerId.
      passengerId = String.valueOf(UserProfile.getCurrent().getGrPassengerId());

      return view;
   }

   @Override
   public void onPause() {
      super.onPause();
      needsReload = true;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Reloads only if onPause ran since the last load and the adapter exists.
      if (needsReload && adapter != null) {
         // Clears the list and resets loading so loadPage's guard lets the reload through even if
         // a request is still out. The new serial taken in loadPage makes that older request's
         // callbacks return early.
         routes.clear();
         adapter.notifyDataSetChanged();
         loading = false;
         loadPage(1);
         needsReload = false;
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Runs after onCreateView has created the adapter. Clearing needsReload after this load
      // stops the following onResume from loading page 1 again, for example when the view is
      // recreated after an onPause.
      routes.clear();
      adapter.notifyDataSetChanged();
      loadPage(1);
      needsReload = false;
   }
}
