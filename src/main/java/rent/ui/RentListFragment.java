package rent.ui;

import app.session.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import adapter.RentAdapter;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.mama.R;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;
import login.LoginTask;
import app.config.ApiRequest;
import ride.RentItem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.config.ApiRequestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in user's rentals, fetched by mobile number. Tapping a row opens the detail
 * screen with that item's id and request key.
 */
public class RentListFragment extends Fragment {
    private List<RentItem> rentItems = new ArrayList<>();
    private RentAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    // Set once the fragment has been paused, so the list is reloaded when it comes back
    private boolean shouldReload = false;

    @Override
    public void onPause() {
        super.onPause();
        shouldReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fast_rent_list, container, false);
        bindViews(v);
        loadRents();
        shouldReload = false;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again only after onPause has set the flag.
        if (shouldReload) {
            loadRents();
        }
    }

    /**
     * No request is sent without a stored mobile number. In that case the list and progress bar
     * stay as they were.
     */
    final void loadRents() {
        JSONObject j = new JSONObject();
        UserProfile p = UserProfile.getCurrent();
        String mob = null;

        if(p != null) {
            mob = p.getMobile();
        }

        // Covers both a missing profile and a profile with a null or empty number.
        if(TextUtils.isEmpty(mob)) {
            return;
        }

        try {
            j.put("mobile", mob);
        } catch(JSONException ignored) {}

        ApiRequest.Builder b = new ApiRequest.Builder(LoginTask.class);
        b.setUrl("cfcb.rent.get-by-mobile");
        b.setBody(j);
        b.setCallback(new ApiRequestListener() {
            @Override
            public void onError(int errorCode, final String msg) {
                try {
                    // The dialog is shown only while getActivity() is non-null. Its click listener calls
                    // loadRents again, so the user can retry.
                    if(getActivity() != null) {
                        AlertDialogUtils.showDialogWithFallback(getActivity(), errorCode, msg, true, new ReloadClickListener(RentListFragment.this));
                    }
                } catch(Exception ignored) {}
            }

            @Override
            public boolean handleResponse(int responseCode, JsonElement data) {
                try {
                    Gson parser = new Gson();
                    Type itemsType = new TypeToken<List<RentItem>>() {}.getType();
                    // Replaces the list field outright. The adapter built in onSuccess() takes this same
                    // list, so click positions index what is on screen.
                    rentItems = parser.fromJson(data, itemsType);

                    // A null parse result is reported as false.
                    return rentItems != null;
                } catch(Exception ignored) {}

                return false;
            }

            @Override
            public void onSuccess() {
                try {
                    progressBar.setVisibility(View.GONE);
                    // Each load builds a new adapter and layout manager instead of updating the
                    // existing adapter.
                    adapter = new RentAdapter(rentItems, getActivity(), itemClickListener);

                    LinearLayoutManager l = new LinearLayoutManager(getActivity());

                    recyclerView.setLayoutManager(l);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch(Exception ignored) {}
            }
        });
        b.build().execute();
    }

    public void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        bindViews(v);
        loadRents();
        shouldReload = false;
    }

    RentAdapter.OnItemClickListener itemClickListener = new RentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Intent i = new Intent(getActivity(), FastRentDetailActivity.class);

            // The position indexes rentItems, the list handed to the current adapter.
            i.putExtra("id", rentItems.get(position).id);
            i.putExtra("requestKey", rentItems.get(position).requestKey);
            startActivityForResult(i, 0);
        }
    };
}
