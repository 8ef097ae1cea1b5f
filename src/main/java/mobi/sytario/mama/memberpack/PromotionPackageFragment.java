/*
 * Loads the packages for sale and shows them with a PackageAdapter in mode 0, inside a
 * swipe-to-refresh layout. Each request posts the client's country code and the type
 * "PROMOTION_PACKAGE". Its callback parses the reply into result in validate, then onSuccess
 * copies it into the list the adapter shares and toggles the empty view. The loading flag, set in
 * onStart and cleared on success or error, keeps a pull-to-refresh from starting a second request
 * while one is running.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionPackageFragment extends Fragment {

    /**
     * True from the callback's onStart until onSuccess or onError; only loadIfIdle checks it.
     */
    private boolean loading;
    private PackageAdapter packageAdapter;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<PackageItem> packages = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    public static void loadIfIdle(PromotionPackageFragment fragment) {
        if (!fragment.loading) {
            fragment.loadPackages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sytario_on_premise_fragment_promo_package, container, false);

        recyclerView = view.findViewById(R.id.list);
        packageAdapter = new PackageAdapter(packages, 0);
        recyclerView.setAdapter(packageAdapter);

        emptyView = view.findViewById(R.id.empty_view);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(() -> loadIfIdle(this));

        // The first load is called directly, not through loadIfIdle, so each new view starts a
        // request.
        loadPackages();

        return view;
    }

    private void loadPackages() {
        try {
            final JSONObject body = new JSONObject();
            body.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            body.put("packageType", "PROMOTION_PACKAGE");

            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setPath("sytario-on-premise-api.promotion-get-list-package-for-sale");
            builder.setBody(body);
            builder.setListener(new HttpRequest.Callback() {
                        private List<PackageItem> result;

                        @Override
                        public void onSuccess() {
                            PromotionPackageFragment.this.loading = false;
                            swipeRefresh.setRefreshing(false);

                            // The list is cleared before the check, so a null or empty result
                            // leaves no rows and shows the empty view rather than stale rows.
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
                            // On error the old rows and the empty view stay as they were; only the
                            // spinner stops.
                            PromotionPackageFragment.this.loading = false;
                            swipeRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onStart() {
                            PromotionPackageFragment.this.loading = true;
                            // A pull gesture already shows the spinner, so it is only turned on
                            // here for loads started in code.
                            if (!swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(true);
                            }
                        }

                        @Override
                        public boolean validate(Object data) {
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<PackageItem>>(){}.getType();
                                // result is assigned only here, so onSuccess relies on validate
                                // having run for the same response. Data that is not a
                                // JsonElement, or bad JSON, throws here, and returning false
                                // rejects the response.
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
