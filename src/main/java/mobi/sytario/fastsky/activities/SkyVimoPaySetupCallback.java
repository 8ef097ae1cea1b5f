/*
 * Loads the bank installment list for SkyVimoPaySetupActivity into the activity's view model,
 * setting isLoading to true in onStart and back to false on either outcome. validate stores the
 * parsed list in bankInstallments and onSuccess publishes that field, so validate has to run
 * before onSuccess for the list to be set. An error closes the activity and shows a toast.
 */
package mobi.sytario.fastsky.activities;

import android.widget.Toast;

import java.util.List;

import app.config.HttpRequest;

import mobi.sytario.fastsky.objects.BankInstallment;

class SkyVimoPaySetupCallback implements HttpRequest.Callback {
    List<BankInstallment> bankInstallments;
    final SkyVimoPaySetupActivity activity;

    SkyVimoPaySetupCallback(SkyVimoPaySetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.viewModel.isLoading.set(Boolean.FALSE);
        activity.viewModel.bankList.set(this.bankInstallments);

        // Both selections are cleared so a choice made against an earlier list cannot remain
        // selected for the new banks.
        activity.viewModel.selectedInstallment.set(null);
        activity.viewModel.selectedCycle.set(null);
    }

    @Override
    public void onStart() {
        activity.viewModel.isLoading.set(Boolean.TRUE);
    }

    @Override
    public void onError(int i, String str) {
        activity.viewModel.isLoading.set(Boolean.FALSE);
        activity.finish();
        // A null message falls back to a fixed string resource so the toast has text.
        if (str == null) {
            str = activity.getString(2131952139);
        }
        Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public boolean validate(Object obj) {
        try {
            this.bankInstallments = (List) new com.google.gson.Gson().fromJson((com.google.gson.JsonElement) obj, new com.google.gson.reflect.TypeToken<List<BankInstallment>>() {
            }.getType());
            return this.bankInstallments != null;
        } catch (Exception ignored) {
            return false;
        }
    }
}
