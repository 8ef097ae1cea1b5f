/*
 * Hands the chosen bank back to the screen that opened the bank list. On a click it serializes the
 * bound Bank to JSON, puts it in the "result" extra with RESULT_OK, and finishes the holder's
 * activity so the caller's result handler receives it.
 */
package vn.galvevik.sytario.recharge.vimobank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vn.galvevik.common.json.Bank;

class BankItemClickListener implements View.OnClickListener {
    private final Bank bank;
    private final OnlineBankListActivity.BankAdapter.BankHolder holder;

    BankItemClickListener(OnlineBankListActivity.BankAdapter.BankHolder holder, Bank bank) {
        this.holder = holder;
        this.bank = bank;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            intent.putExtra("result", new com.google.gson.Gson().toJson(this.bank));
            this.holder.activity.setResult(Activity.RESULT_OK, intent);
            this.holder.activity.finish();
        } catch (Exception ex) {

        }
    }

}
