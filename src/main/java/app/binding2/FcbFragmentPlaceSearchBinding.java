package app.binding2;

import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.place.search.PlaceSearchFragment;
import mobi.sytario.place.search.SearchResultsAdapter;
import mobi.sytario.place.search.SuggestionAdapter;

/**
 * Binds fcb_fragment_place_search (PlaceSearchFragment): the address watcher goes on addressText
 * and the input watcher on searchText, the default focus handler on both, the suggestion adapter
 * on suggestionList and the results adapter on suggestionList2; the search actions go on the two fields
 * (their first touch) and the "Choose on map" row (slot 24, the map picker). Views are found by their
 * binding_N tags, slot 0 being the root.
 */
public class FcbFragmentPlaceSearchBinding extends PlaceSearchBinding {

    private TextWatcher mAddressCallback;
    private TextWatcher mInputHandler;
    private TextWatcher boundAddressCallback;
    private TextWatcher boundInputHandler;
    private final TextView mapPickRow;
    // 0x1 addressCallback, 0x2 inputHandler, 0x4 defaultFocusHandler, 0x8 adapter, 0x10 model,
    // 0x20 invalidate all, 0x40 callbacks
    private long dirtyFlags;

    public FcbFragmentPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, null));
    }

    private FcbFragmentPlaceSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (Button) bindings[3],
                (FrameLayout) bindings[4], (EditText) bindings[5], (EditText) bindings[6], (ImageView) bindings[7],
                (ImageView) bindings[8], (LinearLayout) bindings[9], (FrameLayout) bindings[10],
                (RecyclerView) bindings[11], (FrameLayout) bindings[12], (View) bindings[13],
                (RecyclerView) bindings[14], (FrameLayout) bindings[15], (TextView) bindings[16],
                (TextView) bindings[17], (TextView) bindings[18], (ImageView) bindings[19],
                (ConstraintLayout) bindings[20], (ConstraintLayout) bindings[21], (FrameLayout) bindings[22],
                (LinearLayout) bindings[23]);
        this.mapPickRow = (TextView) bindings[24];
        // Every view here is found by its binding_N tag, so every tag is cleared: a layout that
        // holds this one's fragment maps its own tags through this tree.
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        // The focus handler tells the pickup field by this tag.
        this.addressText.setTag("START_LOCATION");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    private void markDirty(long flag) {
        synchronized (this) {
            this.dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void setAddressCallback(TextWatcher textWatcher) {
        this.mAddressCallback = textWatcher;
        markDirty(0x1L);
    }

    @Override
    public void setInputHandler(TextWatcher textWatcher) {
        this.mInputHandler = textWatcher;
        markDirty(0x2L);
    }

    @Override
    public void setDefaultFocusHandler(View.OnFocusChangeListener onFocusChangeListener) {
        this.defaultFocusHandler = onFocusChangeListener;
        markDirty(0x4L);
    }

    @Override
    public void setAdapter(SuggestionAdapter suggestionAdapter) {
        this.adapter = suggestionAdapter;
        markDirty(0x8L);
    }

    @Override
    public void setModel(SearchResultsAdapter searchResultsAdapter) {
        this.model = searchResultsAdapter;
        markDirty(0x10L);
    }

    @Override
    public void setCallbacks(PlaceSearchFragment.SearchActions searchActions) {
        this.callbacks = searchActions;
        markDirty(0x40L);
    }

    @Override
    public void setState(PlaceSearchFragment.SearchUiState searchUiState) {
        this.state = searchUiState;
    }

    @Override
    public void setMapViewModel(BookingViewModel bookingViewModel) {
        this.mapViewModel = bookingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            if (boundAddressCallback != null) {
                this.addressText.removeTextChangedListener(boundAddressCallback);
            }
            boundAddressCallback = mAddressCallback;
            if (mAddressCallback != null) {
                this.addressText.addTextChangedListener(mAddressCallback);
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            if (boundInputHandler != null) {
                this.searchText.removeTextChangedListener(boundInputHandler);
            }
            boundInputHandler = mInputHandler;
            if (mInputHandler != null) {
                this.searchText.addTextChangedListener(mInputHandler);
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.addressText.setOnFocusChangeListener(defaultFocusHandler);
            this.searchText.setOnFocusChangeListener(defaultFocusHandler);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.suggestionList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.suggestionList2.setAdapter(model);
        }
        PlaceSearchFragment.SearchActions callbacks = this.callbacks;
        if ((dirtyFlags & 0x60L) != 0) {
            // The first touch on either field focuses it and opens the search (a touch that gives
            // focus makes no click); the row opens the map picker.
            this.addressText.setOnTouchListener(callbacks == null ? null : onTouchUp(callbacks::focusStart));
            this.searchText.setOnTouchListener(callbacks == null ? null : onTouchUp(callbacks::focusEnd));
            this.mapPickRow.setOnClickListener(callbacks == null ? null : v -> callbacks.openMapPicker());
        }
    }

    /** A touch listener that runs action as a touch ends and leaves the touch to the view. */
    static View.OnTouchListener onTouchUp(Runnable action) {
        return (v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                action.run();
            }
            return false;
        };
    }
}
