/*
 * Lets the user pick an installment bank and a payment cycle, and returns both to the caller.
 * onCreate binds the layout to a SetupState, a ClickHandler and two spinner listeners, then
 * requests the list of banks with installment plans, which SkyVimoPaySetupCallback handles. The
 * bank listener sets the selected bank and resets the cycle to that bank's first one, while the
 * cycle listener changes only the cycle. Next returns the bank code and cycle as "bankCode" and
 * "cycle" with RESULT_OK.
 */
package mobi.sytario.fastsky.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import databinding.SkyActivityVimoPaySetupBinding;

import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.objects.BankInstallment;

import app.config.HttpRequest;

import org.json.JSONObject;

import vn.galvevik.sytario.ToolBarHelper;

public class SkyVimoPaySetupActivity extends BaseActivity {

    SetupState viewModel;
    private ClickHandler clickHandler;
    /**
     * Bank spinner position 0, or no loaded list, clears both choices. Position n maps to bankList
     * entry n - 1, so position 2 selects the second bank.
     */
    private AdapterView.OnItemSelectedListener bankItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                List<BankInstallment> bankInstallmentList = viewModel.bankList.get();
                if (bankInstallmentList == null || position == 0) {
                    viewModel.selectedInstallment.set(null);
                    viewModel.selectedCycle.set(null);
                } else {
                    viewModel.selectedInstallment.set(bankInstallmentList.get(position - 1));
                    // The old cycle is cleared first, so a bank without cycles ends with none
                    // selected. The new bank's first cycle then becomes the default.
                    viewModel.selectedCycle.set(null);
                    BankInstallment defaultBankInstallment = viewModel.selectedInstallment.get();
                    if (defaultBankInstallment != null && defaultBankInstallment.getCycle() != null) {
                        viewModel.selectedCycle.set(defaultBankInstallment.getCycle().get(0));
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Cycle positions index the selected bank's cycle list directly, with no placeholder offset.
     * With no bank chosen, nothing changes.
     */
    private AdapterView.OnItemSelectedListener cycleItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                BankInstallment selectedBankInstallment = viewModel.selectedInstallment.get();
                if (selectedBankInstallment != null && selectedBankInstallment.getCycle() != null) {
                    viewModel.selectedCycle.set(selectedBankInstallment.getCycle().get(position));
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SetupState();
        clickHandler = new ClickHandler();
        // The layout reads the state, the handler and both listeners through these binding
        // variables, so they are set right after inflation.
        SkyActivityVimoPaySetupBinding binding = DataBindingUtil.setContentView(this, R.layout.sky_activity_vimo_pay_setup);
        binding.setState(viewModel);
        binding.setHandler(clickHandler);
        binding.setBankListener(bankItemListener);
        binding.setCycleListener(cycleItemListener);
        new ToolBarHelper(this).setTitleRes(R.string.btn_vimo_payment_caption);
        // Requests the bank list once, with an empty JSON body.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setPath("sytario-on-premise-core.vimo-get-list-bank-installment");
        builder.setBody(new JSONObject());
        builder.setListener(new SkyVimoPaySetupCallback(this));
        HttpRequest httpRequest = builder.build();
        httpRequest.start4();
    }

    public class ClickHandler {
        /**
         * Does nothing until both a bank and a cycle are chosen. The extra names match what
         * SkyTourActivity reads for request 1298.
         */
        public void onClickNext(View v) {
            BankInstallment selectedBankInstallment = viewModel.selectedInstallment.get();
            Integer selectedCycle = viewModel.selectedCycle.get();
            if (selectedBankInstallment != null && selectedCycle != null) {
                Intent intent = new Intent();
                intent.putExtra("bankCode", selectedBankInstallment.getCode());
                intent.putExtra("cycle", viewModel.selectedCycle.get());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Observable holder for the layout: enabled starts true, isLoading starts false, and the bank
     * list, installment and cycle fields start empty. The getters expose them to data binding.
     */
    public class SetupState {

        final ObservableBoolean enabled;

        final ObservableField<BankInstallment> selectedInstallment;

        final ObservableField<List<BankInstallment>> bankList;

        final ObservableField<Integer> selectedCycle;

        final ObservableBoolean isLoading;

        public SetupState() {
            this.enabled = new ObservableBoolean(true);
            this.isLoading = new ObservableBoolean(false);
            this.selectedInstallment = new ObservableField<>();
            this.bankList = new ObservableField<>();
            this.selectedCycle = new ObservableField<>();
        }

        public ObservableField<List<BankInstallment>> getBankList() {
            return bankList;
        }

        public ObservableBoolean getEnabled() {
            return enabled;
        }

        public ObservableField<BankInstallment> getSelectedInstallment() {
            return selectedInstallment;
        }

        public ObservableField<Integer> getSelectedCycle() {
            return selectedCycle;
        }

        public ObservableBoolean getIsLoading() {
            return isLoading;
        }
    }

}
