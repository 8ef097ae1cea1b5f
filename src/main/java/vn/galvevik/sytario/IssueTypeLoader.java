/*
 * Loads the feedback issue types for FeedbackActivity through the ApiCallback steps. buildRequest
 * posts a LIST_ISSUE_TYPE request with the app's language string, and parseResponse replaces the
 * activity's issueTypes list. onStart shows the loading view, onSuccess refreshes the adapter and
 * hides the loading view, and onError closes the activity.
 */
package vn.galvevik.sytario;

import android.view.View;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import vn.galvevik.common.json.IssueType;

class IssueTypeLoader implements ApiCallbacks.ApiCallback {
    final FeedbackActivity activity;

    IssueTypeLoader(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "LIST_ISSUE_TYPE");
            data.put("language", this.activity.getString(2131952245));
            return http.post(ApiEndpoints.SERVICE_URL, data.toString());
        } catch (Exception ex) {
            // Any failure while building the request gives null instead of a response string.
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        try {
            List<IssueType> issueTypes = new Gson().fromJson(json.getJSONArray("lstIssueType").toString(), new TypeToken<List<IssueType>>() {
            }.getType());
            // The list is cleared only after Gson parsing succeeds, so a missing or malformed
            // lstIssueType array leaves the earlier items in place and returns false.
            this.activity.issueTypes.clear();
            this.activity.issueTypes.addAll(issueTypes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        this.activity.mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        this.activity.adapter.notifyDataSetChanged();
        this.activity.mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(JSONObject json) {
        this.activity.finish();
    }
}
