/*
 * Parses the categories response into a list and, on success, installs a grid adapter built from
 * that list on the activity's services list.
 */
package mobi.sytario.fastsky;

import app.config.HttpRequest;

import app.viewmodel.JsonParser;

import com.google.gson.reflect.TypeToken;

import ui.CategoryAdapter;

import java.util.List;

import mobi.sytario.balloon.objects.Category;

class CategoriesCallback implements HttpRequest.Callback {
    final FastSkyMainActivity activity;
    /**
     * Filled by validate and null until a response parses; onSuccess passes it to the adapter as
     * is, so it relies on validate having run first.
     */
    List<Category> categories;

    CategoriesCallback(FastSkyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.mServicesRecyclerView.setAdapter(new CategoryAdapter(activity, categories));
    }

    @Override
    public boolean validate(Object response) {
        try {
            // Any failure, including toString on a null response, makes validate return false.
            categories = new JsonParser().fromJsonType(response.toString(), new TypeToken<List<Category>>() {
            }.getType());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onCancel() {

    }
}
