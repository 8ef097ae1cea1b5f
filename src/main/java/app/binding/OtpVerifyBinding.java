/*
 * Drives a one-time-code screen from a presenter object and six digit watchers. executeBindings()
 * reads the presenter's busy and countdown observables and registers them in slots 0 and 1, so
 * later changes to them come back through onFieldChange() as bits 0x1 and 0x2 and trigger another
 * pass. Busy switches between the digit fields and the progress bar; countdown switches between
 * the countdown text and the resend text. The two nested listener classes are created once,
 * pointed at each new presenter, and pass clicks on to it.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import mobi.sytario.mama.otp.VerifyOTPActivity;

/**
 * Binds the OTP entry screen: six digit fields, a message, a countdown and resend text, and a
 * progress bar driven by the presenter's busy flag. Each setter marks a dirty bit, and executeBindings() applies
 * only the parts those bits touch.
 */
public class OtpVerifyBinding extends ActivityOtpBinding  {

    /**
     * mboundView10 takes the resend click and shows only at countdown 0, mboundView2 shows the
     * message and takes the back click, and mboundView9 shows the countdown text while it is
     * non-zero.
     */
    private final TextView mboundView10;
    private final TextView mboundView2;
    private final TextView mboundView9;

    /**
     * Created on first need in executeBindings() and then reused; withPresenter() points the same
     * instance at each new presenter instead of making a new listener.
     */
    private OtpVerifyBinding.BackClickListener backListener;

    private OtpVerifyBinding.ResendClickListener resendListener;

    /**
     * Bits: 0x1 busy changed, 0x2 countdown changed, 0x4/0x10/0x20/0x100/0x8/0x200 digit watchers
     * 2/1/3/4/5/6, 0x40 message, 0x80 presenter, 0x400 rebind everything. The initial -1 is
     * replaced by invalidateAll() in the constructor.
     */
    private long dirtyFlags = -1;

    public OtpVerifyBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings() returns 12 view slots, and the null last argument means no extra id-only
        // views are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, null));
    }

    private OtpVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 matches observable slots 0 (busy) and 1 (countdown), used by
        // updateRegistration() and onFieldChange().
        super(bindingComponent, root, 2, (LinearLayout) bindings[1], (EditText) bindings[3], (EditText) bindings[4],
                (EditText) bindings[5], (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[8],
                (ProgressBar) bindings[11]);
        this.digitsContainer.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.oneDigit.setTag(null);
        this.et2DigitEdt.setTag(null);
        this.et3DigitEdt.setTag(null);
        this.et4DigitEdt.setTag(null);
        this.et5DigitEdt.setTag(null);
        this.et6DigitEdt.setTag(null);
        this.progress.setTag(null);
        root.setTag(2131362103, this);
        // Sets only 0x400, which every mask in executeBindings() includes, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void setMessage(java.lang.String Message) {
        // Bit 0x40 is tested only by mask 0x440, so a new message rewrites mboundView2's text and
        // nothing else.
        this.mMessage = Message;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDigit1Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit1Watcher) {
        // Each digit watcher has its own bit, paired with 0x400 in one mask, so replacing a
        // watcher reaches only its own field; for example, Digit4 sets 0x100 and mask 0x500
        // attaches it to et4DigitEdt.
        this.mDigit1Watcher = Digit1Watcher;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDigit2Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit2Watcher) {
        this.mDigit2Watcher = Digit2Watcher;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setDigit3Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit3Watcher) {
        this.mDigit3Watcher = Digit3Watcher;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setDigit4Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit4Watcher) {
        this.mDigit4Watcher = Digit4Watcher;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setDigit5Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit5Watcher) {
        this.mDigit5Watcher = Digit5Watcher;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setDigit6Watcher(mobi.sytario.mama.otp.VerifyOTPActivity.DigitWatcher Digit6Watcher) {
        this.mDigit6Watcher = Digit6Watcher;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setPresenter(mobi.sytario.mama.otp.VerifyOTPActivity.OtpViewModel Presenter) {
        // Bit 0x80 falls under masks 0x483, 0x481, 0x482 and 0x480, so a new presenter re-reads
        // busy and countdown, moves both observable registrations and rebinds the two click
        // listeners.
        this.mPresenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking the flags and clearing them under the lock keeps any change raised during this
        // pass for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VerifyOTPActivity.DigitWatcher digit2Watcher = mDigit2Watcher;
        VerifyOTPActivity.DigitWatcher digit5Watcher = mDigit5Watcher;
        ObservableInt presenterCountdown = null;
        boolean presenterCountdownGetZero = false;
        VerifyOTPActivity.DigitWatcher digit1Watcher = mDigit1Watcher;
        VerifyOTPActivity.DigitWatcher digit3Watcher = mDigit3Watcher;
        java.lang.String Message = mMessage;
        int presenterCountdownE = 0;
        java.lang.String presenterCountdownEString = null;
        VerifyOTPActivity.OtpViewModel presenter = mPresenter;
        ObservableBoolean presenterBusy = null;
        VerifyOTPActivity.DigitWatcher digit4Watcher = mDigit4Watcher;
        VerifyOTPActivity.DigitWatcher digit6Watcher = mDigit6Watcher;
        boolean presenterBusyE = false;
        int presenterCountdownGetZeroViewGONEViewVISIBLE = 0;
        int presenterBusyViewVISIBLEViewGONE = 0;
        int presenterBusyViewGONEViewVISIBLE = 0;
        java.lang.String presenterCountdownGetZeroOtpCountdownNotArrivedOtpCountdownArrivedCountdownJavaLangString = null;
        int presenterCountdownGetZeroViewVISIBLEViewGONE = 0;
        View.OnClickListener presenterResendClickAndroidViewViewOnClickListener = null;
        View.OnClickListener presenterBackClickAndroidViewViewOnClickListener = null;

        // Mask 0x483 covers busy, countdown, presenter and full rebind; it only computes locals,
        // which the view-writing blocks after it apply.
        if ((dirtyFlags & 0x483L) != 0) {


                // With a null presenter both listener locals stay null, so the two click listeners
                // are cleared when written below.
                if ((dirtyFlags & 0x480L) != 0 && presenter != null) {
                    // back click listener bound to the presenter
                    if (backListener == null) {
                        backListener = new BackClickListener();
                    }
                    presenterBackClickAndroidViewViewOnClickListener = backListener.withPresenter(presenter);
                    // resend click listener bound to the presenter
                    if (resendListener == null) {
                        resendListener = new ResendClickListener();
                    }
                    presenterResendClickAndroidViewViewOnClickListener = resendListener.withPresenter(presenter);
                }


            if ((dirtyFlags & 0x481L) != 0) {

                    // read presenter.busy
                    presenterBusy = presenter != null ? presenter.getBusy() : null;
                    // Slot 0 ties this observable to case 0 in onFieldChange(). Calling it on every presenter
                    // swap moves the registration to the new object.
                    updateRegistration(0, presenterBusy);


                if ((dirtyFlags & 0x481L) != 0) {
                    // A missing busy observable leaves presenterBusyE false, so the digits show
                    // and the progress bar hides.
                    if(presenterBusy != null) {
                        // read presenter.busy.get()
                        presenterBusyE = presenterBusy.get();
                    }
                    if((dirtyFlags & 0x481L) != 0) {
                        // These bits record the branch taken, but the visibility ints are computed
                        // from presenterBusyE itself; busy true gives digitsContainer GONE and
                        // progress VISIBLE.
                        if(presenterBusyE) {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x20000L;
                        }
                    }


                    // busy ? View.GONE : View.VISIBLE
                    presenterBusyViewGONEViewVISIBLE = ((presenterBusyE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // busy ? View.VISIBLE : View.GONE
                    presenterBusyViewVISIBLEViewGONE = ((presenterBusyE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0x482L) != 0) {

                    // read presenter.countdown
                    presenterCountdown = presenter != null ? presenter.getCountdown() : null;
                    // Slot 1 ties the countdown observable to case 1 in onFieldChange().
                    updateRegistration(1, presenterCountdown);


                if ((dirtyFlags & 0x482L) != 0) {
                    // A missing countdown observable reads as 0, which shows the resend text and
                    // hides the countdown text.
                    if(presenterCountdown != null) {
                        // read presenter.countdown.get()
                        presenterCountdownE = presenterCountdown.get();
                    }


                    // countdown == 0
                    presenterCountdownGetZero = (presenterCountdownE) == (0);
                    // The int is turned into text for String.format() with the resource pattern;
                    // 45 becomes "45".
                    presenterCountdownEString = java.lang.String.valueOf(presenterCountdownE);
                    if((dirtyFlags & 0x482L) != 0) {
                        // Both bit pairs follow countdown == 0, the second with opposite polarity;
                        // no later step tests them.
                        if(presenterCountdownGetZero) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x482L) != 0) {
                        if(!presenterCountdownGetZero) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // countdown == 0 ? View.GONE : View.VISIBLE
                    presenterCountdownGetZeroViewGONEViewVISIBLE = ((presenterCountdownGetZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // countdown == 0 ? View.VISIBLE : View.GONE
                    presenterCountdownGetZeroViewVISIBLEViewGONE = ((presenterCountdownGetZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // countdown text formatted from a string resource
                    presenterCountdownGetZeroOtpCountdownNotArrivedOtpCountdownArrivedCountdownJavaLangString = java.lang.String.format(mboundView9.getResources().getString(2131952259), presenterCountdownEString);
                }
            }
        }
        // Mask 0x481 applies busy: digitsContainer and progress get opposite visibilities, and
        // each of the six digit fields is passed the busy flag through clearTextIf().
        if ((dirtyFlags & 0x481L) != 0) {

            this.digitsContainer.setVisibility(presenterBusyViewGONEViewVISIBLE);
            VerifyOTPActivity.clearTextIf(this.oneDigit, presenterBusyE);
            VerifyOTPActivity.clearTextIf(this.et2DigitEdt, presenterBusyE);
            VerifyOTPActivity.clearTextIf(this.et3DigitEdt, presenterBusyE);
            VerifyOTPActivity.clearTextIf(this.et4DigitEdt, presenterBusyE);
            VerifyOTPActivity.clearTextIf(this.et5DigitEdt, presenterBusyE);
            VerifyOTPActivity.clearTextIf(this.et6DigitEdt, presenterBusyE);
            this.progress.setVisibility(presenterBusyViewVISIBLEViewGONE);
        }
        // Listeners are written only when the presenter changes or on a full rebind, not when busy
        // or the countdown changes.
        if ((dirtyFlags & 0x480L) != 0) {

            this.mboundView10.setOnClickListener(presenterResendClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(presenterBackClickAndroidViewViewOnClickListener);
        }
        // A countdown of 30 gives mboundView10 GONE and mboundView9 VISIBLE with the formatted
        // text; at 0 the two swap.
        if ((dirtyFlags & 0x482L) != 0) {

            this.mboundView10.setVisibility(presenterCountdownGetZeroViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(presenterCountdownGetZeroViewGONEViewVISIBLE);
            BindingAdapters.setText(this.mboundView9, presenterCountdownGetZeroOtpCountdownNotArrivedOtpCountdownArrivedCountdownJavaLangString);
        }
        if ((dirtyFlags & 0x440L) != 0) {

            BindingAdapters.setText(this.mboundView2, Message);
        }
        // Each watcher reaches its EditText only when its own bit or the full-rebind bit 0x400 is
        // set, so busy, countdown or message changes never touch the watchers.
        if ((dirtyFlags & 0x410L) != 0) {

            this.oneDigit.addTextChangedListener(digit1Watcher);
        }
        if ((dirtyFlags & 0x404L) != 0) {

            this.et2DigitEdt.addTextChangedListener(digit2Watcher);
        }
        if ((dirtyFlags & 0x420L) != 0) {

            this.et3DigitEdt.addTextChangedListener(digit3Watcher);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            this.et4DigitEdt.addTextChangedListener(digit4Watcher);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            this.et5DigitEdt.addTextChangedListener(digit5Watcher);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            this.et6DigitEdt.addTextChangedListener(digit6Watcher);
        }
    }



    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x400 falls under every mask, so the bits it drops would be
            // applied anyway.
            dirtyFlags = 0x400L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration(): 0 is busy and 1 is countdown,
        // and any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterBusy((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePresenterCountdown((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterBusy(ObservableBoolean PresenterBusy, int fieldId) {
        // fieldId 0 is the whole-value change an observable reports when set() is called; only
        // then is 0x1 marked and true returned, which makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterCountdown(ObservableInt PresenterCountdown, int fieldId) {
        // Same rule as for busy, but it marks 0x2, so only the countdown and resend views are
        // redone.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * onClick() calls the presenter given to withPresenter(), so withPresenter() must run before
     * the listener is attached, as executeBindings() does; returning this allows the call to be
     * chained.
     */
    public static class ResendClickListener implements android.view.View.OnClickListener{
        private VerifyOTPActivity.OtpViewModel value;
        public ResendClickListener withPresenter(VerifyOTPActivity.OtpViewModel value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResendClick();
        }
    }
    /**
     * Works like ResendClickListener but calls onBackClick(); executeBindings() attaches it to
     * mboundView2.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private VerifyOTPActivity.OtpViewModel value;
        public BackClickListener withPresenter(VerifyOTPActivity.OtpViewModel value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick();
        }
    }

}
