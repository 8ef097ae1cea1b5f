package tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import api.IssueLoader;
import app.feed.ui.PromoAdapter;
import app.session.SessionManager;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;
import vn.galvevik.common.objects.MamaPromo;

/**
 * The home screen's second tab (tab_promotion): every offer of the promotion list that the home
 * tab shows a strip of (FMM_GET_LIST_PROMOTION). A tap opens the offer's detail.
 */
public class SecondTabFragment extends Fragment {

    /** The adapter keeps this list; onSuccess refills it on the main thread. */
    private final List<MamaPromo> offers = new ArrayList<>();
    private List<MamaPromo> loaded;
    private RecyclerView list;
    private View emptyView;
    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.second_tab_fragment, container, false);
        list = root.findViewById(R.id.offers_list);
        emptyView = root.findViewById(R.id.offers_empty_view);
        loadingView = root.findViewById(R.id.offers_loading_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new PromoAdapter((BaseActivity) getActivity(), offers));
        new IssueLoader(new OffersCallback()).load();
        return root;
    }

    /** Loads the offers; Fragment has its own onStart, so the callback is a class of its own. */
    private class OffersCallback implements ApiCallbacks.ApiCallback {

        @Override
        public void onStart() {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public String buildRequest(HttpClient2 client) {
            try {
                JSONObject request = new JSONObject();
                request.put("serviceName", "FMM_GET_LIST_PROMOTION");
                request.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
                return client.post(ApiEndpoints.PROMOTION_LIST, request.toString());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public boolean parseResponse(JSONObject response) {
            try {
                loaded = new Gson().fromJson(response.get("lstPromotion").toString(), new TypeToken<List<MamaPromo>>() {
                }.getType());
                return loaded != null;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onSuccess() {
            offers.clear();
            offers.addAll(loaded);
            list.getAdapter().notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError(JSONObject response) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
