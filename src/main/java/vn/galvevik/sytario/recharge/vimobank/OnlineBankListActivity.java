package vn.galvevik.sytario.recharge.vimobank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import api.IssueLoader;
import app.session.UserProfile;
import mobi.sytario.core.BaseActivity;
import vn.galvevik.common.json.Bank;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;

/**
 * The banks an online top-up can go through (the legacy service's VIMO_GET_LIST_BANK). A tapped
 * row returns its bank as JSON in the "result" extra (BankItemClickListener); RechargeFccActivity
 * opens it with request 9162.
 */
public class OnlineBankListActivity extends BaseActivity {

    private RecyclerView bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_bank_list);
        new ToolBarHelper(this).setTitle(getString(R.string.recharge_choose_bank));
        bankList = findViewById(R.id.bank_list);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        new IssueLoader(new ApiCallbacks.ApiCallback() {
            private List<Bank> banks;

            @Override
            public void onStart() {
            }

            @Override
            public String buildRequest(HttpClient2 client) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("serviceName", "VIMO_GET_LIST_BANK");
                    data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
                    return client.post(ApiEndpoints.SERVICE_URL, data.toString());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public boolean parseResponse(JSONObject response) {
                try {
                    banks = new Gson().fromJson(response.getJSONArray("lstBank").toString(), new TypeToken<List<Bank>>() {
                    }.getType());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onSuccess() {
                bankList.setAdapter(new BankAdapter(OnlineBankListActivity.this, banks));
            }

            @Override
            public void onError(JSONObject response) {
            }
        }).load();
    }

    static class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> {
        private final OnlineBankListActivity activity;
        private final List<Bank> banks;

        BankAdapter(OnlineBankListActivity activity, List<Bank> banks) {
            this.activity = activity;
            this.banks = banks;
        }

        @Override
        public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BankHolder(activity, LayoutInflater.from(activity).inflate(R.layout.row_recharge_option, parent, false));
        }

        @Override
        public void onBindViewHolder(BankHolder holder, int position) {
            holder.name.setText(banks.get(position).getBankName());
            holder.itemView.setOnClickListener(new BankItemClickListener(holder, banks.get(position)));
        }

        @Override
        public int getItemCount() {
            return banks == null ? 0 : banks.size();
        }

        static class BankHolder extends RecyclerView.ViewHolder {
            final OnlineBankListActivity activity;
            final TextView name;

            BankHolder(OnlineBankListActivity activity, View itemView) {
                super(itemView);
                this.activity = activity;
                name = (TextView) itemView;
            }
        }
    }
}
