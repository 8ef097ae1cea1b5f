/*
 * Loads the packages the current passenger has bought and lists them with a PackageAdapter in
 * MODE_VIEW_ONLY, so rows show an expiry date and the detail screen hides its buy button. The
 * request carries the country code, the type "PROMOTION_PACKAGE" and the passenger id. validate
 * parses the reply into result, and onSuccess refills the shared list. A loading flag guards
 * pull-to-refresh, and the buy-other button sends the user to the sale tab of PackageActivity.
 */
package mobi.sytario.mama.memberpack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import app.config.HttpRequest;
import mobi.sytario.mama.R;
import app.session.SessionManager;
import app.session.UserProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchasedPackageFragment extends Fragment {

    private View emptyView;
    private RecyclerView recyclerView;
    private PackageAdapter packageAdapter;
    /**
     * Shared with the adapter by reference; onSuccess changes it in place and then notifies the
     * adapter.
     */
    private List<PackageItem> packages = new ArrayList<>();

    /**
     * Raised in the callback's onStart and lowered in onSuccess or onError; loadIfIdle skips a
     * load while it is true.
     */
    private boolean loading;

    private SwipeRefreshLayout swipeRefresh;

    public static void loadIfIdle(PurchasedPackageFragment fragment) {
        if (!fragment.loading) {
            fragment.loadPackages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sytario_package_purchased_fragment, container, false);

        recyclerView = view.findViewById(R.id.list);
        packageAdapter = new PackageAdapter(packages, PackageAdapter.MODE_VIEW_ONLY);
        recyclerView.setAdapter(packageAdapter);

        emptyView = view.findViewById(R.id.empty_view);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(() -> loadIfIdle(this));

        // Every onCreateView starts a load without checking the loading flag.
        loadPackages();

        view.findViewById(R.id.tv_buy_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts inside PackageActivity; in any other host the click does nothing.
                if(getActivity() != null && getActivity() instanceof PackageActivity){
                    ((PackageActivity)getActivity()).scrollToFirstTab();
                }
            }
        });
        return view;
    }

    private void loadPackages() {
        try {
            final JSONObject body = new JSONObject();
            body.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            body.put("packageType", "PROMOTION_PACKAGE");
            // The passenger id from the current user profile limits the history to that passenger.
            body.put("passengerId", UserProfile.getCurrent().getGrPassengerId());

            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setPath("sytario-on-premise-api.promotion-get-history_purchased-package");
            builder.setBody(body);
            builder.setListener(new HttpRequest.Callback() {
                        private List<PackageItem> result;

                        @Override
                        public void onSuccess() {
                            PurchasedPackageFragment.this.loading = false;
                            swipeRefresh.setRefreshing(false);

                            // A null or empty result clears the rows and shows the empty view;
                            // otherwise the new list replaces the old rows.
                            packages.clear();
                            if (result == null || result.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                packages.addAll(result);
                                emptyView.setVisibility(View.GONE);
                            }
                            packageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, String errorDesc) {
                            // An error keeps the previous rows and empty-view state and only stops
                            // the spinner.
                            PurchasedPackageFragment.this.loading = false;
                            swipeRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onStart() {
                            PurchasedPackageFragment.this.loading = true;
                            // Skipped when a pull gesture has already started the spinner.
                            if (!swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(true);
                            }
                        }

                        @Override
                        public boolean validate(Object data) {
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<PackageItem>>(){}.getType();
                                // Parses the reply as a JSON array of PackageItem, and a cast or
                                // parse failure returns false. Since result is set only here,
                                // onSuccess depends on this having run first.
                                result = gson.fromJson((JsonElement) data, type);
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
            builder.build().start();
        }catch (Exception e){

        }
    }
}
