/*
 * Loads the package list for PackageSelectFragment. onStart empties the shared list and shows
 * loading; handleResponse parses the reply into PayInfo items and appends them; onSuccess redraws
 * the list and hides loading. onError only hides loading, so the list stays empty.
 */
package mobi.sytario.fcb.rent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.fare.PayInfo;

class PackageListCallback extends app.config.ApiRequestListener {

    final PackageSelectFragment fragment;

    PackageListCallback(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        fragment.viewModel.getLoading().set(false);
    }

    @Override
    public void onStart() {
        fragment.packages.clear();
        fragment.packageAdapter.notifyDataSetChanged();
        fragment.viewModel.getLoading().set(true);
    }

    @Override
    public void onSuccess() {
        fragment.packageAdapter.notifyDataSetChanged();
        fragment.viewModel.getLoading().set(false);
    }

    @Override
    public boolean handleResponse(int status, com.google.gson.JsonElement responseJson) {
        try {
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<PayInfo>>() {
            }.getType();
            // A JSON null reply makes fromJson return null, so addAll throws and the reply is
            // rejected with false; a reply that is not an array fails the same way.
            List<PayInfo> packages = (List<PayInfo>) new com.google.gson.Gson().fromJson(responseJson, listType);
            fragment.packages.addAll(packages);
            return true;
        } catch (Exception e1) {
            return false;
        }
    }
}
