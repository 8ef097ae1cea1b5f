/*
 * Binds a label and an edit text two ways to the mTextValue string. setText stores the value,
 * marks bit 0x2 and schedules a rebind, and executeBindings then pushes the value into the edit
 * text. The inverse listener, attached on a full rebind, reads the edited text back through
 * setText.
 */
package app.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextInputBindingImpl extends TextValueBinding  {

    // views
    private final android.widget.TextView mboundView1;
    private final android.widget.EditText mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of textValue: copies the edited text back into the variable
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            TextInputBindingImpl binding = TextInputBindingImpl.this;
            java.lang.String textValue = binding.mTextValue;
            if (binding != null) {
                binding.setText(callbackArg_0);
            }
        }
    };

    /**
     * Bits: 0x2 text value, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;
    public TextInputBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 3, null, null));
    }
    private TextInputBindingImpl(DataBindingComponent bindings, View root, Object[] bindingObjects) {
        // There are no observable fields, so onFieldChange has nothing to handle and returns
        // false.
        super(bindings, root, 0
            );
        ((android.widget.LinearLayout) bindingObjects[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindingObjects[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindingObjects[2];
        this.mboundView2.setTag(null);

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

    public void setText(java.lang.String TextValue) {
        this.mTextValue = TextValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8192004);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textValue = mTextValue;

        if ((dirtyFlags & 0x5L) != 0) {
            // The label has no variable behind it, so a full rebind sets its text to null.
            TextViewBindingAdapter.setText(this.mboundView1, (java.lang.String) null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, which
            // keeps the round trip through the inverse listener from looping.
            TextViewBindingAdapter.setText(this.mboundView2, textValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind, with no before, on or after callbacks, so the
            // watcher is set once for each invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
        }
    }
}
