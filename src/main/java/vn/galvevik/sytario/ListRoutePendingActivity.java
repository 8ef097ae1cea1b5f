/*
 * Shows the unpaid routes and lets the user pay each one, shrinking the list as payments succeed.
 * onCreate parses the "list" extra into routes and attaches a RoutePendingAdapter that reads that
 * field. Each row shows the route id, formatted amount, start and end, start time and payment
 * type, with listeners for a row tap and the pay button. When a result arrives with RESULT_OK and
 * request code 29837, onActivityResult removes the route whose id matches "route_id" and refreshes
 * the adapter.
 */
package vn.galvevik.sytario;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.RouteHistoryInfo;

import app.format.TextFormat;

/**
 * Lists unpaid routes passed as JSON in the "list" extra. It returns RESULT_OK once every
 * route is paid, and RESULT_NONE (0) on back.
 */
public class ListRoutePendingActivity
    extends BaseActivity
{
    public static final int RESULT_NONE = 0;
    /**
     * onCreate replaces this with the parsed list. The adapter reads the field on every call, so
     * it always sees the current list.
     */
    private List<RouteHistoryInfo> routes;
    private ListRoutePendingActivity.RoutePendingAdapter adapter;
    @BindView(2131362550)
    RecyclerView mRecyclerView;

    public ListRoutePendingActivity()
    {
        routes = new ArrayList<RouteHistoryInfo>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // A payment result is handled only when it comes back with this request code.
            int code = 29837;
            if (requestCode == code)
                try {
                    // A null data Intent throws here, and the outer catch closes the screen with
                    // RESULT_OK.
                    String paymentRouteId = data.getStringExtra("route_id");
                    try
                    {
                        int i = 0;
                        // Reading size once works because the loop stops right after its only
                        // removal, so only the first route with a matching id is removed. A route
                        // with a null id throws and ends the search, but the adapter is still
                        // refreshed.
                        int size = this.routes.size();
                        while (i < size)
                        {
                            RouteHistoryInfo routeAtI = this.routes.get(i);
                            String routeId = routeAtI.getRouteId();
                            if (routeId.equals(paymentRouteId))
                            {
                                this.routes.remove(i);
                                break;
                            }
                            i++;
                        }
                    }
                    catch (Exception ignore2)
                    {
                    }
                    this.adapter.notifyDataSetChanged();
                    if (this.routes.isEmpty())
                    {
                        this.setResult(RESULT_OK);
                        this.finish();
                    }
                } catch (Exception e) {

                    setResult(RESULT_OK);
                    finish();
                }
        }
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_NONE);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558450);
        ButterKnife.bind(this);
        new ToolBarHelper(this, findViewById(android.R.id.content))
                .setTitle(getString(2131952252));

        String pendingRoutesString = getString(2131952506);
        Intent intent = getIntent();
        // The extra must be a JSON array of RouteHistoryInfo objects. RouteHistoryTypeToken
        // supplies the generic list type that Gson needs.
        String jsonList = intent.getStringExtra("list");
        com.google.gson.Gson parser = new com.google.gson.Gson();
        Type historyListType = new RouteHistoryTypeToken(this)
                .getType();
        List<RouteHistoryInfo> parsedList = (List<RouteHistoryInfo>)
                parser.fromJson(jsonList, historyListType);
        routes = parsedList;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        RoutePendingAdapter pendingAdapter = new ListRoutePendingActivity.RoutePendingAdapter();
        adapter = pendingAdapter;
        mRecyclerView.setAdapter(pendingAdapter);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public static final int VIEW_TYPE_ITEM = 0;
        final ListRoutePendingActivity activity = ListRoutePendingActivity.this;
        @BindView(2131362019)
        View buttonPay;
        @BindView(2131362863)
        TextView tvAmount;
        @BindView(2131362881)
        TextView tvEnd;
        @BindView(2131362916)
        TextView tvStart;
        @BindView(2131362928)
        TextView tvTypepay;
        @BindView(2131362911)
        TextView tv_route_id;
        @BindView(2131362921)
        TextView tv_time;

        public ItemViewHolder(View view)
        {
            super(view);
            // Each new row view is bound through the generated ItemViewHolder ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

    class RoutePendingAdapter extends RecyclerView.Adapter
    {

        @Override
        public int getItemCount()
        {
            List<RouteHistoryInfo> r = routes;
            return r.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ListRoutePendingActivity.ItemViewHolder itemHolder =
                    (ListRoutePendingActivity.ItemViewHolder) holder;
            int viewType = ListRoutePendingActivity.ItemViewHolder.VIEW_TYPE_ITEM;
            try
            {
                List<RouteHistoryInfo> r = routes;
                RouteHistoryInfo route = r.get(position);
                // Listeners are set before the texts, so they stay attached even if a later step
                // throws and the catch below leaves the row partly filled.
                itemHolder.itemView.setOnClickListener(new RouteItemClickListener(itemHolder, route));
                itemHolder.buttonPay.setOnClickListener(new PaymentStartListener(itemHolder, route));
                itemHolder.tv_route_id.setText(route.getRouteId());
                String formatted = TextFormat.formatWithUnit(route.getAmount(), route.getCurrency());
                itemHolder.tvAmount.setText(formatted);
                String startLoc = route.getStartLocation();
                itemHolder.tvStart.setText(startLoc);
                String endLoc = route.getEndLocation();
                itemHolder.tvEnd.setText(endLoc);
                try
                {
                    // The time is formatted in the device's default time zone and locale. A
                    // failure here affects only the time text.
                    Date date = new Date(route.getStartTime());
                    String pattern = "dd/MM/yyyy - HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    String dateStr = sdf.format(date);
                    itemHolder.tv_time.setText(dateStr);
                }
                catch (Exception ignoreTime)
                {
                    // Clearing the text keeps a recycled row from showing the previous route's
                    // time.
                    itemHolder.tv_time.setText("");
                }
                Context context = getApplicationContext();
                String typeString = RideHistoryDetailActivity.getPaymentTypeName(context, route.getTransactionType());
                itemHolder.tvTypepay.setText(typeString);
            }
            catch (Exception ignore)
            {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = getLayoutInflater();
            // attachToRoot is false because RecyclerView attaches row views itself.
            View view = inflater.inflate(2131558590, parent, false);
            return new ListRoutePendingActivity.ItemViewHolder(view);
        }
    }
}
