/*
 * Parses the main list response into content items and shows them in the fragment's recycler view,
 * or hides the list section when the request fails. validate runs first and keeps the parsed list
 * in a field that onSuccess then hands to the adapter.
 */
package mobi.sytario.mama.home;

import android.view.View;

import java.util.List;

import app.config.HttpRequest;
import app.feed.ui.MamaListAdapter;

import vn.galvevik.common.objects.MamaListContent;

/**
 * Handles the response of the main list request shown in HomeFragment.
 */
class MainListCallback implements HttpRequest.Callback {

    final HomeFragment fragment;
    private List<MamaListContent> mainList;

    MainListCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean validate(Object innerResponse) {
        try {
            // A parse failure and a null or empty list all return false, which rejects the
            // response.
            mainList = (List<MamaListContent>) new com.google.gson.Gson().fromJson(
                    (com.google.gson.JsonElement) innerResponse,
                    new com.google.gson.reflect.TypeToken<List<MamaListContent>>() {
                    }.getType()
            );
            return mainList != null && !mainList.isEmpty();
        } catch (Exception exp) {
            // ignore
        }
        return false;
    }

    @Override
    public void onError(int code, String errMessage) {
        // Both the loading view and the list are hidden, so a failed load leaves no empty section
        // behind.
        fragment.listMainLoadingView.setVisibility(View.GONE);
        fragment.mRecyclerViewMain.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // Relies on validate having set mainList before success is reported.
        fragment.mRecyclerViewMain.setAdapter(new MamaListAdapter(fragment.baseActivity, mainList));
        fragment.listMainLoadingView.setVisibility(View.GONE);
        fragment.mRecyclerViewMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
