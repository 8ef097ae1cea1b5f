/*
 * Binds a form made of an icon, a text input, a switch and a submit button to four variables set
 * from outside: a config store, a strings model, a sheet-actions handler and a booking view model.
 * Each setter or observable change ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits, reads only the values whose bits are set, and
 * updates only the affected views. Two inverse listeners write the input text and the switch state
 * back into the view model, and two reusable click listeners forward clicks to the actions
 * handler.
 */
package app.binding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import mobi.sytario.mama.R;
import androidx.databinding.library.baseAdapters.BR;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.Utils;
import app.settings.AppConfigStore;
import booking.BookingViewModel;
import bookingui.BookingOptionsSheet;

/**
 * Implementation of {@link InsuranceFormBinding} that wires up form field bindings
 * and click handlers.
 */
public class FormBindingImpl extends InsuranceFormBinding {
    // ids of views that have no binding expressions, mapped to their binding index
    private static final SparseIntArray VIEW_INDEXES = new SparseIntArray();

    static {
        // mapBindings fills slots 5 and 6 of the bindings array by finding views with these ids;
        // the private constructor casts those slots to a LinearLayout and a TextView.
        VIEW_INDEXES.put(2097545285, 5);
        VIEW_INDEXES.put(2097545356, 6);
    }

    // callbacks
    private FormBindingImpl.ConfirmClickListener confirmClickListener;
    /**
     * Both click listeners are created lazily in executeBindings and kept across passes, so a new
     * actions handler only replaces the target inside the same objects.
     */
    private FormBindingImpl.CancelClickListener cancelClickListener;

    /**
     * Writes typed text into viewModel.getNote(). The model is looked up on every change, so
     * replacing it needs no new listener. A null model or a null notes field ignores the edit.
     */
    private InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every text change once executeBindings has attached the watcher in a pass
            // that carries bit 0x800.
            String sValueInput = TextViewBindingAdapter.getTextString(inputField);

            // 1) Getting viewModel from binding variable
            // 2) Setting input value to view model
            BookingViewModel viewModel = FormBindingImpl.this.viewModel;
            boolean isUserModel = viewModel != null;
            if(isUserModel) {
                ObservableField<String> notes = viewModel.getNote();
                boolean isNotes = notes != null;
                if(isNotes){
                    notes.set(sValueInput);
                }
            }
        }
    };

    /**
     * Writes the switch state into getPtiInsurance(), with the same null handling as the text
     * listener.
     */
    private InverseBindingListener checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Also fires after setChecked in executeBindings; in that case it writes back the
            // value the model already holds.
            boolean sCheck = toggleSwitch.isChecked();

            // 1) Getting viewModel from binding variable
            // 2) Setting input value to view model
            BookingViewModel viewModel = FormBindingImpl.this.viewModel;
            boolean isUserModel = viewModel != null;
            if(isUserModel) {
                ObservableBoolean insuranceEnabled = viewModel.getPtiInsurance();
                boolean isInsuranceEnabled = insuranceEnabled != null;
                if(isInsuranceEnabled){
                    insuranceEnabled.set(sCheck);
                }
            }
        }
    };

    /**
     * Pending-update bits read by executeBindings: 0x1 to 0x40 are the seven observables by local
     * field id, 0x80, 0x100, 0x200 and 0x400 are the four setters, and 0x800 is invalidateAll. The
     * starting -1 is replaced by 0x800 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for 7 slots, found through the layout's tags and through VIEW_INDEXES, and
     * hands the array to the private constructor.
     */
    public FormBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, VIEW_INDEXES));
    }

    private FormBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slot order is fixed by mapBindings: 1 icon, 4 button, 0 root layout, 2 input, 5
        // inner layout, 3 switch, 6 title. A wrong index fails the cast at runtime.
        super(bindingComponent, view, 7, (ImageView) bindings[1], (Button) bindings[4], (LinearLayout) bindings[0],
                (EditText) bindings[2], (LinearLayout) bindings[5], (SwitchCompat) bindings[3], (TextView) bindings[6]);
        // Clears the tags that mapBindings read on the five views that have binding expressions;
        // the two views found through VIEW_INDEXES are left as they are.
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.submitButton.setTag(null);
        this.inputField.setTag(null);
        this.toggleSwitch.setTag(null);

        // Stores this binding on the root view under R.id.dataBinding, so the data binding library
        // can get it back from the view.
        view.setTag(R.id.dataBinding,this);
        // Schedules the first full pass with bit 0x800. That pass also attaches the text watcher
        // and the switch listener.
        invalidateAll();
    }

    /**
     * Receives change events from the seven observables registered with updateRegistration in
     * executeBindings. localFieldId is the id used there: 0 title, 1 strings note, 2 fee, 3
     * insurance flag, 4 cancelable, 5 view model notes, 6 subtitle. An unknown id returns false
     * and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStringsModelTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeStringsModelNote((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeStringsModelFee((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelInsuranceEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelCancelable((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelNotes((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeStringsModelSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each onChange handler reacts only to BR._all, which a whole-value set on an ObservableField
     * or ObservableBoolean reports. It ORs in its own bit under the lock and returns true, so the
     * base class requests a rebind; any other field id returns false.
     */
    private boolean onChangeStringsModelTitle(ObservableField<String> titleData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is inside the 0xd57 mask, so a new note value recomputes whether the submit button
     * is enabled.
     */
    private boolean onChangeStringsModelNote(ObservableField<String> noteData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is also inside 0xd57, so a fee change re-runs the cancelable and text chain.
     */
    private boolean onChangeStringsModelFee(ObservableField<String> feeData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is inside 0xd57 as well, so a subtitle change recomputes the enabled state.
     */
    private boolean onChangeStringsModelSubtitle(ObservableField<String> subtitleData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 falls under 0xc08, which re-reads only the switch's checked state.
     */
    private boolean onChangeViewModelInsuranceEnabled(ObservableBoolean insuranceEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 falls under 0xd57, which re-reads cancelable and recomputes the enabled state.
     */
    private boolean onChangeViewModelCancelable(ObservableBoolean cancelable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 falls under 0xc20, which copies the notes value back into inputField.
     */
    private boolean onChangeViewModelNotes(ObservableField<String> notes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each setter stores its value, ORs in its own bit under the lock, notifies property listeners
     * under a fixed id and requests a rebind. Bits from several setters build up until
     * executeBindings clears them, so calls made in a row can share one pass.
     */
    @Override
    public void setOptions(AppConfigStore options) {
        this.optionsConfig = options;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8192003);
        super.requestRebind();
    }

    @Override
    public void setStrings(BookingOptionsSheet.VatInfoModel strings) {
        // Bit 0x100 is part of 0xd57, so a new strings model makes the cancelable check and the
        // title, subtitle, fee and note reads run again.
        this.stringsModel = strings;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8192006);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(BookingOptionsSheet.SheetActions actionHandler) {
        // Bit 0x200 falls under 0xa00, so both click listeners get the new handler, or are removed
        // from the views when it is null.
        this.actionHandler = actionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(8192013);
        super.requestRebind();
    }

    @Override
    public void setViewModel(BookingViewModel viewModel) {
        // Bit 0x400 is part of 0xc08, 0xc20 and 0xd57, so every value read from the view model and
        // the enabled state are refreshed.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the pending bits under the lock, so changes that arrive during this
        // pass set bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass works on one local copy of each variable for its whole length.
        AppConfigStore optionsConfig = this.optionsConfig;
        BookingOptionsSheet.VatInfoModel stringsModel = this.stringsModel;
        BookingOptionsSheet.SheetActions actionHandler = this.actionHandler;
        BookingViewModel viewModel = this.viewModel;

        // 0x880 means the options were set or everything was invalidated. A null store counts as
        // the feature being off, which hides the switch.
        long featureDirty = dirtyFlags & 0x880L;
        int vatEnabledViewVISIBLE;
        if (featureDirty != 0) {
            boolean insuranceProgramEnabled;
            if (optionsConfig != null) {
                insuranceProgramEnabled = optionsConfig.isFeatureEnabled("insurance_program");
            } else {
                insuranceProgramEnabled = false;
            }
            if (featureDirty != 0) {
                dirtyFlags |= insuranceProgramEnabled ? 0x80000L : 0x40000L;
            }
            // read optionsConfig.isFeatureEnabled("insurance_program") ? View.VISIBLE : View.GONE
            if (!insuranceProgramEnabled) {
                vatEnabledViewVISIBLE = View.GONE;
            } else {
                vatEnabledViewVISIBLE = View.VISIBLE;
            }
        } else {
            // The visibility is only applied under the same 0x880 mask, so this value never
            // reaches the view.
            vatEnabledViewVISIBLE = 0;
        }

        ConfirmClickListener confirmListener;
        CancelClickListener cancelListener;
        // Listeners get their handler when the handler or everything changed. With a null handler
        // both locals stay null, and the later setOnClickListener calls take click handling off
        // the icon and the button.
        if ((dirtyFlags & 0xa00L) != 0 && actionHandler != null) {
            confirmListener = confirmClickListener;
            if (confirmListener == null) {
                confirmListener = new ConfirmClickListener();
                confirmClickListener = confirmListener;
            }
            confirmListener.setAction(actionHandler);
            cancelListener = cancelClickListener;
            if (cancelListener == null) {
                cancelListener = new CancelClickListener();
                cancelClickListener = cancelListener;
            }
            cancelListener.setAction(actionHandler);
        } else {
            confirmListener = null;
            cancelListener = null;
        }

        boolean insuranceChecked;
        boolean notCancelable;
        String notesValue;
        // 0xd7f covers every bit that needs a view model read, the cancelable check or the text
        // chain; only 0x80 and 0x200 are left out.
        if ((dirtyFlags & 0xd7fL) != 0) {
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableBoolean insuranceEnabled;
                if (viewModel != null) {
                    insuranceEnabled = viewModel.getPtiInsurance();
                } else {
                    insuranceEnabled = null;
                }
                // Registering slot 3 subscribes to this flag, so a later set on it comes back as
                // bit 0x8; passing null drops any earlier subscription. A null flag leaves the
                // switch unchecked.
                updateRegistration(3, insuranceEnabled);
                if (insuranceEnabled != null) {
                    insuranceChecked = insuranceEnabled.get();
                } else {
                    insuranceChecked = false;
                }
            } else {
                insuranceChecked = false;
            }
            // A null model or a null flag reads as not cancelable. The result is stored as derived
            // bit 0x20000 (not cancelable) or 0x10000 (cancelable), and only 0x10000 lets the
            // title check below run.
            long cancelableDirty = dirtyFlags & 0xd57L;
            if (cancelableDirty != 0) {
                ObservableBoolean cancelable;
                if (viewModel != null) {
                    cancelable = viewModel.getCancelable();
                } else {
                    cancelable = null;
                }
                updateRegistration(4, cancelable);
                notCancelable = !(cancelable != null ? cancelable.get() : false);
                if (cancelableDirty != 0) {
                    if (notCancelable) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                notCancelable = false;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> notes;
                if (viewModel != null) {
                    notes = viewModel.getNote();
                } else {
                    notes = null;
                }
                // Slot 5 tracks the notes field, so both typing (through textAttrChanged) and
                // outside sets come back as bit 0x20.
                updateRegistration(5, notes);
                if (notes != null) {
                    notesValue = notes.get();
                } else {
                    notesValue = null;
                }
            } else {
                notesValue = null;
            }
        } else {
            notesValue = null;
            insuranceChecked = false;
            notCancelable = false;
        }

        // read !TextUtils.isEmpty(stringsModel.getTitle().get())
        long titleDirty = dirtyFlags & 0x10000L;
        boolean hasTitle;
        if (titleDirty != 0) {
            ObservableField<String> title;
            if (stringsModel != null) {
                title = stringsModel.getTitle();
            } else {
                title = null;
            }
            updateRegistration(0, title);
            hasTitle = !TextUtils.isEmpty(title != null ? title.get() : null);
            if (titleDirty != 0) {
                if (hasTitle) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            hasTitle = false;
        }

        // read !TextUtils.isEmpty(stringsModel.getSubtitle().get())
        boolean hasSubtitle;
        // The subtitle is read only after a non-empty title (0x2000), so an empty title skips it.
        if ((dirtyFlags & 0x2000L) != 0) {
            ObservableField<String> subtitle;
            if (stringsModel != null) {
                subtitle = stringsModel.getSubtitle();
            } else {
                subtitle = null;
            }
            updateRegistration(6, subtitle);
            hasSubtitle = !TextUtils.isEmpty(subtitle != null ? subtitle.get() : null);
        } else {
            hasSubtitle = false;
        }
        // With cancelable true, a missing title forces hasSubtitle to false. The outcome becomes
        // derived bit 0x200000 (present) or 0x100000 (absent), and 0x200000 is what allows the fee
        // read.
        long subtitleDirty = dirtyFlags & 0x10000L;
        if (subtitleDirty != 0) {
            if (!hasTitle) {
                hasSubtitle = false;
            }
            if (subtitleDirty != 0) {
                if (hasSubtitle) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            hasSubtitle = false;
        }

        // read !TextUtils.isEmpty(stringsModel.getFee().get())
        boolean hasFee;
        // The fee is read only when the subtitle bit 0x200000 is set.
        if ((dirtyFlags & 0x200000L) != 0) {
            ObservableField<String> fee;
            if (stringsModel != null) {
                fee = stringsModel.getFee();
            } else {
                fee = null;
            }
            updateRegistration(2, fee);
            hasFee = !TextUtils.isEmpty(fee != null ? fee.get() : null);
        } else {
            hasFee = false;
        }
        // Same gating as the subtitle: no subtitle means no fee, and 0x8000 (fee present) is the
        // only way to reach the note check.
        long feeDirty = dirtyFlags & 0x10000L;
        if (feeDirty != 0) {
            if (!hasSubtitle) {
                hasFee = false;
            }
            if (feeDirty != 0) {
                if (hasFee) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            hasFee = false;
        }

        // read Utils.isValidEmail(stringsModel.getNote().get())
        boolean validNote;
        if ((dirtyFlags & 0x8000L) != 0) {
            ObservableField<String> note;
            if (stringsModel != null) {
                note = stringsModel.getNote();
            } else {
                note = null;
            }
            updateRegistration(1, note);
            // Validity is whatever Utils.isValidEmail returns for the strings model's note; with
            // no fee it stays false.
            validNote = Utils.isValidEmail(note != null ? note.get() : null);
        } else {
            validNote = false;
        }

        // submit button is enabled when cancelable is false, or when title, subtitle and fee are set and the note is valid
        long enabledDirty = dirtyFlags & 0xd57L;
        // Worked through: cancelable false gives true at once. Cancelable true with title "A",
        // subtitle "B" and an empty fee gives false. Cancelable true with all three non-empty
        // gives the validNote result. When nothing in 0xd57 is dirty the value is not applied.
        boolean submitEnabled = enabledDirty != 0 ? notCancelable ? true : (dirtyFlags & 0x10000L) == 0 || !hasFee ? false : validNote : false;

        if ((dirtyFlags & 0xa00L) != 0) {
            // The icon calls the handler's onClose and the submit button calls its onCancel; both
            // get null when no handler is set.
            this.iconView.setOnClickListener(confirmListener);
            this.submitButton.setOnClickListener(cancelListener);
        }
        if (enabledDirty != 0) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what is shown, so echoing a typed
            // value back does not rewrite the field.
            TextViewBindingAdapter.setText(this.inputField, notesValue);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // Attached only in a pass with bit 0x800; setViewModel alone does not re-attach them.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, null, checkedAttrChanged);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            // VISIBLE when the store enables insurance_program, otherwise GONE.
            this.toggleSwitch.setVisibility(vatEnabledViewVISIBLE);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            SwitchCompat toggleSwitch = this.toggleSwitch;
            // setChecked is called only when the state differs, so a pass caused by the switch's
            // own write-back does not call it again.
            if (toggleSwitch.isChecked() != insuranceChecked) {
                toggleSwitch.setChecked(insuranceChecked);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is waiting, including bits a setter or observable added since the
        // last executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x800 is in every base mask tested in executeBindings, so
            // this one bit re-runs every step.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    // click listeners
    public static class ConfirmClickListener implements android.view.View.OnClickListener {
        private BookingOptionsSheet.SheetActions actions;

        /**
         * Returns this for chaining. Each pass that updates the listener's handler replaces the
         * previous one here.
         */
        public ConfirmClickListener setAction(BookingOptionsSheet.SheetActions actions) {
            this.actions = actions;
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onClose; executeBindings attaches this listener to iconView.
            this.actions.onClose();
        }
    }

    public static class CancelClickListener implements android.view.View.OnClickListener {
        private BookingOptionsSheet.SheetActions actions;

        public CancelClickListener setAction(BookingOptionsSheet.SheetActions actions) {
            this.actions = actions;
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onCancel; executeBindings attaches this listener to submitButton.
            this.actions.onCancel();
        }
    }
}
