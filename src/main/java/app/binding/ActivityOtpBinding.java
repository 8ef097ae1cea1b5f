package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.sytario.mama.otp.VerifyOTPActivity;

/**
 * Binding of the OTP entry layout (activity_otp): its views with ids and its variables.
 */
public abstract class ActivityOtpBinding extends ViewDataBinding {

    public final LinearLayout digitsContainer;
    public final EditText oneDigit;
    public final EditText et2DigitEdt;
    public final EditText et3DigitEdt;
    public final EditText et4DigitEdt;
    public final EditText et5DigitEdt;
    public final EditText et6DigitEdt;
    public final ProgressBar progress;

    protected String mMessage;
    protected VerifyOTPActivity.DigitWatcher mDigit1Watcher;
    protected VerifyOTPActivity.DigitWatcher mDigit2Watcher;
    protected VerifyOTPActivity.DigitWatcher mDigit3Watcher;
    protected VerifyOTPActivity.DigitWatcher mDigit4Watcher;
    protected VerifyOTPActivity.DigitWatcher mDigit5Watcher;
    protected VerifyOTPActivity.DigitWatcher mDigit6Watcher;
    protected VerifyOTPActivity.OtpViewModel mPresenter;

    protected ActivityOtpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 LinearLayout digitsContainer, EditText oneDigit, EditText et2DigitEdt,
                                 EditText et3DigitEdt, EditText et4DigitEdt, EditText et5DigitEdt,
                                 EditText et6DigitEdt, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.digitsContainer = digitsContainer;
        this.oneDigit = oneDigit;
        this.et2DigitEdt = et2DigitEdt;
        this.et3DigitEdt = et3DigitEdt;
        this.et4DigitEdt = et4DigitEdt;
        this.et5DigitEdt = et5DigitEdt;
        this.et6DigitEdt = et6DigitEdt;
        this.progress = progress;
    }

    public abstract void setMessage(String message);

    public abstract void setDigit1Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setDigit2Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setDigit3Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setDigit4Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setDigit5Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setDigit6Watcher(VerifyOTPActivity.DigitWatcher watcher);

    public abstract void setPresenter(VerifyOTPActivity.OtpViewModel presenter);
}
