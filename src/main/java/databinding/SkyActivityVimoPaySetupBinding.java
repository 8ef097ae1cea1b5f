package databinding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.sytario.fastsky.activities.SkyVimoPaySetupActivity;

/**
 * Binding of sky_activity_vimo_pay_setup (SkyVimoPaySetupActivity): the bank and cycle spinners, Next and the
 * loading bar, with the screen's state, click handler and the two spinners' listeners.
 */
public abstract class SkyActivityVimoPaySetupBinding extends ViewDataBinding {

    public final Spinner spinnerBank;
    public final Spinner spinnerCycle;
    public final Button buttonNext;
    public final ProgressBar progressBar;

    protected SkyVimoPaySetupActivity.SetupState mState;
    protected SkyVimoPaySetupActivity.ClickHandler mHandler;
    protected AdapterView.OnItemSelectedListener mBankListener;
    protected AdapterView.OnItemSelectedListener mCycleListener;

    protected SkyActivityVimoPaySetupBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                             Spinner spinnerBank, Spinner spinnerCycle, Button buttonNext,
                                             ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.spinnerBank = spinnerBank;
        this.spinnerCycle = spinnerCycle;
        this.buttonNext = buttonNext;
        this.progressBar = progressBar;
    }

    public abstract void setState(SkyVimoPaySetupActivity.SetupState state);

    public abstract void setHandler(SkyVimoPaySetupActivity.ClickHandler handler);

    public abstract void setBankListener(AdapterView.OnItemSelectedListener listener);

    public abstract void setCycleListener(AdapterView.OnItemSelectedListener listener);
}
