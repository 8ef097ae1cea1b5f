/*
 * Binds a SheetDialog to a rent form in both directions. Text from the dialog's messages field is
 * written into the input field, and edits in the input field are written back into that field. The
 * image and the submit button both get a click listener that dismisses the dialog. Bit 0x1 means
 * the messages observable changed, 0x2 the dialog itself, and 0x4, from invalidateAll, everything.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import mobi.sytario.fcb.rent.SheetDialog;

public class RentFormBinding extends RentBaseBinding {

    /**
     * Slots 4 and 5 are filled by view id, not by tag, which is why the constructor does not clear
     * their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to binding indexes
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2097545285, 4);
        sViewsWithIds.put(2097545356, 5);
    }
    // views
    private final android.widget.Button submitButton;
    /**
     * Reused click listener; each rebind points it at the current dialog.
     */
    private app.binding2.RentFormBinding.RentSubmitClickListener clickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener inputFieldandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each text change in inputField once a full bind has installed the watcher; it
        // reads the current text and stores it in the dialog's messages field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getMessages().get()
            //         is viewModel.getMessages().set(callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField);
            // localize variables for thread safety
            SheetDialog viewModel = mViewModel;
            // viewModel.getMessages()
            ObservableField<java.lang.String> viewModelInputMessages = null;

            // With no dialog or no messages field, the typed text is dropped rather than stored.
            if (viewModel != null) {

                viewModelInputMessages = viewModel.getMessages();

                if (viewModelInputMessages != null) {
                    viewModelInputMessages.set(callbackArg_0);
                }
            }
        }
    };
    private long mDirtyFlags = -1L;

    public RentFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private RentFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, id 0, which holds the messages
        // field.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[1], (android.widget.EditText) bindings[2], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5]);
        this.imageView.setTag(null);
        this.inputField.setTag(null);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        this.submitButton = ((android.widget.Button) bindings[3]);
        this.submitButton.setTag(null);
        // tag the root view with this binding
        root.setTag(2131362103, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(SheetDialog viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8192005);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the messages field registered in executeBindings; no other slot
                // exists.
                return onChangeViewModelInputFieldMessages((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInputFieldMessages(ObservableField<java.lang.String> ViewModelInputFieldMessages, int fieldId) {
        // Field id 0 reports a change of the whole observable, which is what a set on the field
        // sends; marking 0x1 and returning true leads to a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together keeps any change made during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidTextStringViewModelInputFieldMessagesGet = null;
        ObservableField<java.lang.String> viewModelInputFieldMessages1 = null;
        app.binding2.RentFormBinding.RentSubmitClickListener androidViewViewOnClickListenerViewModel = null;
        SheetDialog viewModel = mViewModel;
        // Example: typing sets the field and raises bit 0x1. 0x1 & 0x7 is nonzero, so the text is
        // read again, while 0x1 & 0x6 is zero, so the click listeners stay as they are.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getMessages()
                    viewModelInputFieldMessages1 = viewModel.getMessages();
                }
                // Moves observation to the current messages field, or drops it when that is null,
                // so later sets on the field come back through onFieldChange.
                updateRegistration(0, viewModelInputFieldMessages1);


                if (viewModelInputFieldMessages1 != null) {
                    // read viewModel.getMessages().get()
                    androidTextStringViewModelInputFieldMessagesGet = viewModelInputFieldMessages1.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null dialog leaves the listener local null, which removes the click listeners
                // from both views.
                if (viewModel != null) {
                    androidViewViewOnClickListenerViewModel = (((clickListener == null) ? (clickListener = new app.binding2.RentFormBinding.RentSubmitClickListener()) : clickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.imageView.setOnClickListener(androidViewViewOnClickListenerViewModel);
            this.submitButton.setOnClickListener(androidViewViewOnClickListenerViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.inputField, androidTextStringViewModelInputFieldMessagesGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher is attached only under 0x4, so it is installed on full binds and not
            // added again for each text or dialog change.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputFieldandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class RentSubmitClickListener implements android.view.View.OnClickListener{
        private SheetDialog value;
        public RentSubmitClickListener setViewModel(SheetDialog value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dismisses the dialog set by the last bind.
            this.value.dismiss();
        }
    }
}
