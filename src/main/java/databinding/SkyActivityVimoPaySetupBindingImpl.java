package databinding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.fastsky.BR;
import mobi.sytario.fastsky.activities.SkyVimoPaySetupActivity;
import mobi.sytario.fastsky.objects.BankInstallment;

import ui.BankInstallmentAdapter;
import ui.IntegerAdapter;

/**
 * Binds sky_activity_vimo_pay_setup: the bank spinner shows state.bankList (BankInstallmentAdapter, a
 * placeholder row first), the cycle spinner the cycles of state.selectedInstallment (IntegerAdapter), the
 * loading bar follows state.isLoading and Next (enabled by state.enabled) calls the handler's onClickNext.
 * Views are found by their binding_N tags, slot 0 being the root.
 */
public class SkyActivityVimoPaySetupBindingImpl extends SkyActivityVimoPaySetupBinding {

    // local fields: 0 bankList, 1 selectedInstallment, 2 isLoading, 3 enabled
    // flags: 0x1-0x8 the fields, 0x10 state, 0x20 handler, 0x40 bank listener, 0x80 cycle listener, 0x100 all
    private long dirtyFlags;

    public SkyActivityVimoPaySetupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private SkyActivityVimoPaySetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (Spinner) bindings[1], (Spinner) bindings[2], (Button) bindings[3],
                (ProgressBar) bindings[4]);
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    private void dirty(long flag, int br) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        notifyPropertyChanged(br);
        requestRebind();
    }

    @Override
    public void setState(SkyVimoPaySetupActivity.SetupState state) {
        mState = state;
        dirty(0x10L, BR.viewModel);
    }

    @Override
    public void setHandler(SkyVimoPaySetupActivity.ClickHandler handler) {
        mHandler = handler;
        dirty(0x20L, BR.handler);
    }

    @Override
    public void setBankListener(AdapterView.OnItemSelectedListener listener) {
        mBankListener = listener;
        dirty(0x40L, BR.onBankSelectedListener);
    }

    @Override
    public void setCycleListener(AdapterView.OnItemSelectedListener listener) {
        mCycleListener = listener;
        dirty(0x80L, BR.onCycleSelectedListener);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        SkyVimoPaySetupActivity.SetupState state = mState;
        if ((flags & 0x110L) != 0) {
            updateRegistration(0, state == null ? null : state.getBankList());
            updateRegistration(1, state == null ? null : state.getSelectedInstallment());
            updateRegistration(2, state == null ? null : state.getIsLoading());
            updateRegistration(3, state == null ? null : state.getEnabled());
        }
        if ((flags & 0x1C0L) != 0) {
            spinnerBank.setOnItemSelectedListener(mBankListener);
            spinnerCycle.setOnItemSelectedListener(mCycleListener);
        }
        if ((flags & 0x120L) != 0) {
            SkyVimoPaySetupActivity.ClickHandler handler = mHandler;
            buttonNext.setOnClickListener(handler == null ? null : handler::onClickNext);
        }
        if (state == null) {
            return;
        }
        if ((flags & 0x111L) != 0) {
            List<BankInstallment> banks = state.getBankList().get();
            spinnerBank.setAdapter(new BankInstallmentAdapter(banks == null ? new ArrayList<>() : banks));
        }
        if ((flags & 0x112L) != 0) {
            BankInstallment bank = state.getSelectedInstallment().get();
            spinnerCycle.setAdapter(new IntegerAdapter(bank == null || bank.getCycle() == null ? new ArrayList<>() : bank.getCycle()));
        }
        if ((flags & 0x114L) != 0) {
            progressBar.setVisibility(state.getIsLoading().get() ? View.VISIBLE : View.GONE);
        }
        if ((flags & 0x118L) != 0) {
            buttonNext.setEnabled(state.getEnabled().get());
        }
    }
}
