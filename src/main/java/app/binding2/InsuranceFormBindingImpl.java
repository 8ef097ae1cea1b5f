/*
 * Drives a form made of an icon, a text input, a switch and a save button from four variables: a
 * config store, a VatInfoModel of strings, a VatInfoSheetActions handler and a booking view model.
 * Setters and observable changes record bits in mDirtyFlags and request a rebind. executeBindings
 * takes those bits, reads only the values they point to and updates only the matching views. Edits
 * in the input and the switch flow back into the view model through two inverse listeners, and
 * clicks on the icon and the save button go to the actions handler.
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
import booking.ui.VatInfoSheet;
import mobi.sytario.bottomsheet.BookingViewModel;

/**
 * The binding array layout, the meaning of the dirty bits and the enabling rule match
 * FormBindingImpl; only the variable, view and getter names differ.
 */
public class InsuranceFormBindingImpl extends SettingsBinding{

    // ids of views that have no binding expressions, mapped to their binding index
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // mapBindings uses these ids to place two views without binding expressions into slots 5
        // and 6.
        sViewsWithIds.put(2097545285, 5);
        sViewsWithIds.put(2097545356, 6);
    }

    // callbacks
    private ConfirmClickListener confirmClickListener;
    /**
     * Both click listeners are created once, on the first pass that has a handler, and then reused
     * with a new target.
     */
    private CancelClickListener cancelClickListener;

    /**
     * Writes the typed text into userModel.getNotes(). The model is read from the field on each
     * change, so swapping models through setUserModel needs no new watcher; a null model or a null
     * notes field drops the edit.
     */
    private InverseBindingListener textAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String sValueInput = TextViewBindingAdapter.getTextString(valueInput);

            // 1) Getting viewModel from binding variable
            // 2) Setting input value to view model
            BookingViewModel viewModel = userModel;
            boolean isUserModel = viewModel != null;
            if(isUserModel) {
                ObservableField<String> notes = viewModel.getNotes();
                boolean isNotes = notes != null;
                if(isNotes){
                    notes.set(sValueInput);
                }
            }
        }
    };


    /**
     * Writes the switch state into userModel.getInsuranceEnabled(), with the same null handling as
     * the text listener. It also fires after setChecked in executeBindings, where it writes back
     * the value the model already holds.
     */
    private InverseBindingListener checkedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean sCheck = toggleSwitch.isChecked();

            // 1) Getting viewModel from binding variable
            // 2) Setting input value to view model
            BookingViewModel viewModel = userModel;
            boolean isUserModel = viewModel != null;
            if(isUserModel) {
                ObservableBoolean insuranceEnabled = viewModel.getInsuranceEnabled();
                boolean isInsuranceEnabled = insuranceEnabled != null;
                if(isInsuranceEnabled){
                    insuranceEnabled.set(sCheck);
                }
            }
        }
    };

    /**
     * Bits 0x1 to 0x40 are the observables with local ids 0 to 6, 0x80 to 0x400 are
     * setListHandler, setSettingsHandler, setSwitchHandler and setUserModel, and 0x800 is
     * invalidateAll. The constructor's invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;

    public InsuranceFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots are mapped, found through layout tags plus sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private InsuranceFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] binding) {
        // The casts follow the slot order from mapBindings; an index that points at another view
        // type throws ClassCastException here.
        super(bindingComponent, root, 7, (ImageView) binding[1], (Button) binding[4], (LinearLayout) binding[0],
                (EditText) binding[2], (LinearLayout) binding[5], (SwitchCompat) binding[3], (TextView) binding[6]);
        // Clears the tags mapBindings used on the five views that have binding expressions.
        this.iconImage.setTag(null);
        this.saveButton.setTag(null);
        this.rootLayout.setTag(null);
        this.valueInput.setTag(null);
        this.toggleSwitch.setTag(null);

        // Lets the data binding library find this binding from its root view.
        root.setTag(R.id.dataBinding,this);
        // The first pass carries only 0x800, which runs every step and attaches the watcher and
        // the switch listener.
        invalidateAll();
    }

    /**
     * Stores the store, marks 0x80, notifies property listeners under a fixed id and requests a
     * rebind; 0x80 only affects the switch's visibility.
     */
    @Override
    public void setListHandler(AppConfigStore listHandler) {
        this.listHandler = listHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8192003);
        super.requestRebind();
    }

    @Override
    public void setSettingsHandler(VatInfoSheet.VatInfoModel settingsHandler) {
        // Bit 0x100 is in 0xd57, so a new strings model re-runs the cancelable check and the
        // title, subtitle, fee and note reads.
        this.settingsHandler = settingsHandler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8192006);
        super.requestRebind();
    }

    @Override
    public void setSwitchHandler(VatInfoSheet.VatInfoSheetActions switchHandler) {
        // Bit 0x200 is in 0xa00. A null handler removes click handling from the icon and the save
        // button on the next pass.
        this.switchHandler = switchHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(8192013);
        super.requestRebind();
    }

    @Override
    public void setUserModel(BookingViewModel userModel) {
        // Bit 0x400 is in 0xc08, 0xc20 and 0xd57, so the insurance flag, the notes and the save
        // button's enabled state are all re-read.
        this.userModel = userModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the pending bits under the lock, so bits set while this pass runs are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppConfigStore listHandler = this.listHandler;
        VatInfoSheet.VatInfoModel settingsHandler = this.settingsHandler;
        VatInfoSheet.VatInfoSheetActions switchHandler = this.switchHandler;
        BookingViewModel userModel = this.userModel;

        // Runs when the store was set or everything was invalidated; a null store hides the switch
        // as if the feature were off.
        long featureDirty = dirtyFlags & 0x880L;
        int vatEnabledViewVISIBLE;
        if (featureDirty != 0) {
            boolean insuranceProgramEnabled;
            if (listHandler != null) {
                insuranceProgramEnabled = listHandler.isFeatureEnabled("insurance_program");
            } else {
                insuranceProgramEnabled = false;
            }
            if (featureDirty != 0) {
                dirtyFlags |= insuranceProgramEnabled ? 0x80000L : 0x40000L;
            }
            // read listHandler.isFeatureEnabled("insurance_program") ? View.VISIBLE : View.GONE
            if (!insuranceProgramEnabled) {
                vatEnabledViewVISIBLE = View.GONE;
            } else {
                vatEnabledViewVISIBLE = View.VISIBLE;
            }
        } else {
            // Only used under the same 0x880 mask, so this value never reaches the view.
            vatEnabledViewVISIBLE = 0;
        }

        // 1) Getting elements from cache mechanism
        // 2) Attaching listener to element callback
        ConfirmClickListener confirmListener;
        CancelClickListener cancelListener;
        // A null handler leaves both locals null; the later setOnClickListener calls then clear
        // the icon's and the save button's listeners.
        if ((dirtyFlags & 0xa00L) != 0 && switchHandler != null) {
            confirmListener = confirmClickListener;
            if (confirmListener == null) {
                confirmListener = new ConfirmClickListener();
                confirmClickListener = confirmListener;
            }
            confirmListener.setAction(switchHandler);
            cancelListener = cancelClickListener;
            if (cancelListener == null) {
                cancelListener = new CancelClickListener();
                cancelClickListener = cancelListener;
            }
            cancelListener.setAction(switchHandler);
        } else {
            confirmListener = null;
            cancelListener = null;
        }

        boolean insuranceChecked;
        boolean notCancelable;
        String notesValue;
        // 0xd7f includes every bit except 0x80 and 0x200, because those two change nothing read in
        // this block.
        if ((dirtyFlags & 0xd7fL) != 0) {
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableBoolean insuranceEnabled;
                if (userModel != null) {
                    insuranceEnabled = userModel.getInsuranceEnabled();
                } else {
                    insuranceEnabled = null;
                }
                // Subscribes slot 3 to the current flag object, or drops the subscription when it
                // is null; a null flag reads as unchecked.
                updateRegistration(3, insuranceEnabled);
                if (insuranceEnabled != null) {
                    insuranceChecked = insuranceEnabled.get();
                } else {
                    insuranceChecked = false;
                }
            } else {
                insuranceChecked = false;
            }
            long cancelableDirty = dirtyFlags & 0xd57L;
            if (cancelableDirty != 0) {
                ObservableBoolean cancelable;
                if (userModel != null) {
                    cancelable = userModel.getCancelable();
                } else {
                    cancelable = null;
                }
                updateRegistration(4, cancelable);
                // No model or no flag reads as not cancelable. Bit 0x20000 is then set; otherwise
                // 0x10000 is set and opens the title, subtitle, fee and note chain.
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
                if (userModel != null) {
                    notes = userModel.getNotes();
                } else {
                    notes = null;
                }
                // Slot 5 brings changes to the notes field back as bit 0x20, including changes
                // made by textAttrChanged while typing.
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

        // read !TextUtils.isEmpty(settingsHandler.getTitleData().get())
        long titleDirty = dirtyFlags & 0x10000L;
        boolean hasTitle;
        if (titleDirty != 0) {
            ObservableField<String> title;
            if (settingsHandler != null) {
                title = settingsHandler.getTitleData();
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

        // read !TextUtils.isEmpty(settingsHandler.getSubtitleData().get())
        boolean hasSubtitle;
        // Requires 0x2000, so the subtitle is never read when the title is empty.
        if ((dirtyFlags & 0x2000L) != 0) {
            ObservableField<String> subtitle;
            if (settingsHandler != null) {
                subtitle = settingsHandler.getSubtitleData();
            } else {
                subtitle = null;
            }
            updateRegistration(6, subtitle);
            hasSubtitle = !TextUtils.isEmpty(subtitle != null ? subtitle.get() : null);
        } else {
            hasSubtitle = false;
        }
        // With cancelable true, an empty title forces hasSubtitle to false. Derived bit 0x200000
        // (subtitle present) is what allows the fee read.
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

        // read !TextUtils.isEmpty(settingsHandler.getFeeData().get())
        boolean hasFee;
        // Reached only when 0x200000 is set.
        if ((dirtyFlags & 0x200000L) != 0) {
            ObservableField<String> fee;
            if (settingsHandler != null) {
                fee = settingsHandler.getFeeData();
            } else {
                fee = null;
            }
            updateRegistration(2, fee);
            hasFee = !TextUtils.isEmpty(fee != null ? fee.get() : null);
        } else {
            hasFee = false;
        }
        // No subtitle forces hasFee to false; 0x8000 (fee present) is the only way into the note
        // check.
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

        // read Utils.isValidEmail(settingsHandler.getNoteData().get())
        boolean validNote;
        if ((dirtyFlags & 0x8000L) != 0) {
            ObservableField<String> note;
            if (settingsHandler != null) {
                note = settingsHandler.getNoteData();
            } else {
                note = null;
            }
            updateRegistration(1, note);
            // Validity is whatever Utils.isValidEmail returns for getNoteData(); a null field
            // passes null.
            validNote = Utils.isValidEmail(note != null ? note.get() : null);
        } else {
            validNote = false;
        }

        // save button is enabled when cancelable is false, or when title, subtitle and fee are set and the note is valid
        long enabledDirty = dirtyFlags & 0xd57L;
        // Examples: cancelable false gives true; cancelable true with an empty title gives false,
        // since hasFee stays false; cancelable true with title, subtitle and fee all non-empty
        // gives validNote.
        boolean saveEnabled = enabledDirty != 0 ? notCancelable ? true : (dirtyFlags & 0x10000L) == 0 || !hasFee ? false : validNote : false;

        if ((dirtyFlags & 0xa00L) != 0) {
            // iconImage calls onClose and saveButton calls onCancel on the handler.
            this.iconImage.setOnClickListener(confirmListener);
            this.saveButton.setOnClickListener(cancelListener);
        }
        if (enabledDirty != 0) {
            this.saveButton.setEnabled(saveEnabled);
        }


        if ((dirtyFlags & 0xc20L) != 0) {
            // TextViewBindingAdapter.setText skips text equal to the current content, so the value
            // echoed back from typing does not rewrite the field.
            TextViewBindingAdapter.setText(this.valueInput, notesValue);
        }


        if ((dirtyFlags & 0x800L) != 0) {
            // Attached only when 0x800 is set; later setUserModel calls reuse the same listeners.
            TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, textAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, null, checkedAttrChanged);
        }


        if ((dirtyFlags & 0x880L) != 0) {
            // GONE unless the store enables insurance_program.
            this.toggleSwitch.setVisibility(vatEnabledViewVISIBLE);
        }

        if ((dirtyFlags & 0xc08L) != 0) {
            SwitchCompat toggleSwitch = this.toggleSwitch;
            // The comparison avoids calling setChecked when the switch already shows the model's
            // value.
            if (toggleSwitch.isChecked() != insuranceChecked) {
                toggleSwitch.setChecked(insuranceChecked);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports any bit left since the last executeBindings, whether from a setter, an
        // observable or invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x800 is part of every base mask
                // executeBindings checks.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsHandlerTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSettingsHandlerNote((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSettingsHandlerFee((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeUserModelInsuranceEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeUserModelCancelable((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeUserModelNotes((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeSettingsHandlerSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles only BR._all, the id a whole-value set on these observables reports, by ORing in
     * 0x1; returning true makes the base class request a rebind.
     */
    private boolean onChangeSettingsHandlerTitle(ObservableField<String> SettingsHandlerTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsHandlerNote(ObservableField<String> SettingsHandlerNote, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsHandlerFee(ObservableField<String> SettingsHandlerFee, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in 0xc08, which refreshes only the switch's checked state.
     */
    private boolean onChangeUserModelInsuranceEnabled(ObservableBoolean UserModelInsuranceEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in 0xd57, so a cancelable change recomputes whether the save button is enabled.
     */
    private boolean onChangeUserModelCancelable(ObservableBoolean UserModelCancelable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in 0xc20, which copies the notes value into valueInput.
     */
    private boolean onChangeUserModelNotes(ObservableField<String> UserModelNotes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsHandlerSubtitle(ObservableField<String> SettingsHandlerSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    // click listeners
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private VatInfoSheet.VatInfoSheetActions actions;
        /**
         * Returns this for chaining; each pass that updates the handler swaps it in here.
         */
        public ConfirmClickListener setAction(VatInfoSheet.VatInfoSheetActions actions) {
            this.actions = actions;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to iconImage; forwards the click to onClose.
            this.actions.onClose();
        }
    }
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private VatInfoSheet.VatInfoSheetActions actions;

        public CancelClickListener setAction(VatInfoSheet.VatInfoSheetActions actions) {
            this.actions = actions;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Bound to saveButton; forwards the click to onCancel.
            this.actions.onCancel();
        }
    }
}
