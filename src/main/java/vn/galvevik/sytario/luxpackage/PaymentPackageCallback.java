/*
 * Network callback that loads the list of payment packages into the activity's packages field and
 * then fills the screen from it. handleResponse only parses the response with Gson into a list of
 * PackageInfo2; onFinish decides what to show. An empty or missing list sends the user to
 * NoServiceActivity. Otherwise the first package is shown in detail and the whole list goes to the
 * adapter, whose positions the selection listener later maps back into the same list.
 */
package vn.galvevik.sytario.luxpackage;

import android.view.View;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.config.LegacyHandler;

import app.fare.PackageInfo2;

import vn.galvevik.customview.AlertHelper;

import android.content.Intent;

import java.util.List;
import java.util.Objects;

import mobi.sytario.mama.home.activities.NoServiceActivity;

class PaymentPackageCallback extends LegacyHandler
{
    final PaymentPackageListActivity activity;
    PaymentPackageCallback(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void onFailure(int paramInt, String body)
    {
        PaymentPackageListActivity.showProgress(this.activity, false);
        AlertHelper.showAlert("", body, this.activity, true);
    }

    @Override
    public boolean handleResponse(JsonElement paramJsonElement)
    {
        // Parses the package list unless the response is empty
        if ((paramJsonElement != null) && !(paramJsonElement instanceof JsonNull))
        {
            this.activity.packages = (List)new com.google.gson.Gson().fromJson(paramJsonElement, new com.google.gson.reflect.TypeToken<List<PackageInfo2>>() {}.getType());
            return true;
        }
        return false;
    }

    @Override
    public void onFinish()
    {
        PaymentPackageListActivity.showProgress(this.activity, false);
        this.activity.emptyView.setVisibility(View.VISIBLE);
        // packages is null here when no response was parsed and nothing set it earlier; a parsed
        // empty array also lands here, and the return keeps the adapter from being given an empty
        // list.
        if ((this.activity.packages==null) || (this.activity.packages.size() <= 0))
        {
            Objects.requireNonNull(this.activity);
            Intent localIntent = new Intent(this.activity, NoServiceActivity.class);
            localIntent.putExtra("title", "FastLux");
            localIntent.putExtra("description", this.activity.getString(2131952169));
            this.activity.startActivityForResult(localIntent, 1);
            return;
        }
        PackageInfo2 packageInfo = this.activity.packages.get(0);
        int i;
        // Visibility 8 (View.GONE) hides the indicator when exactly one package exists; 0
        // (View.VISIBLE) shows it for two or more.
        if (this.activity.packages.size()==1) {
            i = 8;
        } else {
            i = 0;
        }
        this.activity.indicator.setVisibility(i);
        PaymentPackageListActivity.showPackageInfo(this.activity, packageInfo);
        // This is the same list object the selection listener indexes into, so scroll positions
        // match list indices.
        this.activity.adapter.setPackages(this.activity.packages);
        this.activity.adapter.notifyDataSetChanged();
    }
}
