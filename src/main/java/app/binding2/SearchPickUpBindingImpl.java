/*
 * Binds the pick-up search layout to a map-click handler and a view model. The setters and the
 * loading ObservableBoolean set bits in mDirtyFlags. executeBindings snapshots and clears them,
 * wires the position button to openMapPicker and the back button to goBack, and swaps the result
 * list and separator visibility with the loading flag. Only views whose bits are set are touched.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.fcb.rent.SearchPickUpFragment;

public class SearchPickUpBindingImpl extends SearchPickUpBinding  {

    /**
     * Maps view ids to indexes 4 to 11 of the array from mapBindings. These views carry ids but no
     * expressions, while indexes 0 to 3 are the root and the bound views whose tags the
     * constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2097545306, 4);
        sViewsWithIds.put(2097545360, 5);
        sViewsWithIds.put(2097545333, 6);
        sViewsWithIds.put(2097545357, 7);
        sViewsWithIds.put(2097545271, 8);
        sViewsWithIds.put(2097545251, 9);
        sViewsWithIds.put(2097545229, 10);
        sViewsWithIds.put(2097545399, 11);
    }
    // variables
    private SelectClickListener mAdapterText0;
    private ActionClickListener mAdapterText1;

    /**
     * Bits: 0x1 loading field, 0x2 select handler, 0x4 action handler, 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;
    public SearchPickUpBindingImpl(DataBindingComponent bindings, View root) {
        // 12 is the size of the binding array, one slot for each index from 0 to 11.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 12, null, sViewsWithIds));
    }
    private SearchPickUpBindingImpl(DataBindingComponent bindings, View root, Object[] bindingObjects) {
        // One local observable field, the loading flag, registered under id 0. Each index is cast
        // and passed by position in the superclass order: index 10 becomes backButton and index 1
        // becomes btnBack.
        super(bindings, root, 1
            , (android.widget.ImageView) bindingObjects[10]
            , (android.widget.FrameLayout) bindingObjects[3]
            , (android.widget.EditText) bindingObjects[9]
            , (android.widget.ImageView) bindingObjects[8]
            , (androidx.recyclerview.widget.RecyclerView) bindingObjects[2]
            , (android.view.View) bindingObjects[4]
            , (android.widget.FrameLayout) bindingObjects[6]
            , (android.widget.TextView) bindingObjects[7]
            , (android.widget.ImageView) bindingObjects[1]
            , (ConstraintLayout) bindingObjects[5]
            , (android.widget.LinearLayout) bindingObjects[11]
            );
        this.btnSelectPosition.setTag(null);
        this.resultList.setTag(null);
        ((android.widget.LinearLayout) bindingObjects[0]).setTag(null);
        this.btnBack.setTag(null);

        root.setTag(2131362103, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask in executeBindings, so this bit alone updates all
                // views.
                mDirtyFlags = 0x8L;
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
    public void setSelectHandler(SearchPickUpFragment.PickUpMapClickHandler SelectHandler) {
        this.mSelectHandler = SelectHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(SearchPickUpFragment.PickUpViewModel ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionHandlerLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionHandlerLoading(androidx.databinding.ObservableBoolean ActionHandlerLoading, int fieldId) {
        // Only the whole-object id 0, which ObservableBoolean.set reports, marks the loading bit.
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
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock so bits set during this pass wait for the next one.
            mDirtyFlags = 0;
        }
        SearchPickUpFragment.PickUpMapClickHandler selectHandler = mSelectHandler;
        SearchPickUpFragment.PickUpViewModel actionHandler = mActionHandler;
        SelectClickListener selectClickHandler = null;
        ActionClickListener actionClickHandler = null;
        int resultListVisibility = View.VISIBLE;
        int separatorVisibility = View.VISIBLE;

        // 0xa means the select handler changed or a full rebind is due. With a null handler the
        // listener stays null and the button's listener is removed.
        if ((dirtyFlags & 0xaL) != 0 && selectHandler != null) {
            selectClickHandler = ((mAdapterText0 == null) ? (mAdapterText0 = new SelectClickListener()) : mAdapterText0).setValue(selectHandler);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.ObservableBoolean actionHandlerLoading = null;
            boolean actionHandlerLoadingGet = false;

            if (actionHandler != null) {
                actionHandlerLoading = actionHandler.getLoading();
            }
            // Re-registers on each pass so that the current view model's flag, or none, is the one
            // observed.
            updateRegistration(0, actionHandlerLoading);

            if (actionHandlerLoading != null) {
                actionHandlerLoadingGet = actionHandlerLoading.get();
            }
            dirtyFlags |= actionHandlerLoadingGet ? 0xa0L : 0x50L;

            // while loading the result list is hidden and the separator shown
            resultListVisibility = actionHandlerLoadingGet ? View.GONE : View.VISIBLE;
            separatorVisibility = actionHandlerLoadingGet ? View.VISIBLE : View.GONE;

            // 0xc always overlaps 0xd, so this nested block runs whenever the back listener must
            // change.
            if ((dirtyFlags & 0xcL) != 0 && actionHandler != null) {
                actionClickHandler = ((mAdapterText1 == null) ? (mAdapterText1 = new ActionClickListener()) : mAdapterText1).setValue(actionHandler);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.btnSelectPosition.setOnClickListener(selectClickHandler);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: loading true hides the list and shows the separator. A null view model
            // reads as false, so the list shows and the separator is GONE.
            this.resultList.setVisibility(resultListVisibility);
            this.separator.setVisibility(separatorVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.btnBack.setOnClickListener(actionClickHandler);
        }
    }
    // Listener Stub Implementations
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private SearchPickUpFragment.PickUpViewModel value;
        public ActionClickListener setValue(SearchPickUpFragment.PickUpViewModel value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the view model from the last setValue. The listener is attached only when that
            // view model was non-null.
            this.value.goBack();
        }
    }
    public static class SelectClickListener implements android.view.View.OnClickListener{
        private SearchPickUpFragment.PickUpMapClickHandler value;
        public SelectClickListener setValue(SearchPickUpFragment.PickUpMapClickHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern for the map picker. One instance per binding is reused across rebinds.
            this.value.openMapPicker();
        }
    }
}
