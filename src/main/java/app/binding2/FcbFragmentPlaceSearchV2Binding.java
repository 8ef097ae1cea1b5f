package app.binding2;

import android.text.TextWatcher;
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

import mobi.sytario.place.search.PlaceSearchFragmentV2;
import mobi.sytario.place.search.SearchResultsAdapter;
import mobi.sytario.place.search.SuggestionAdapter;

import booking.BookingViewModel;

/**
 * Binds fcb_fragment_place_search_v2 (PlaceSearchFragmentV2): the start watcher goes on
 * keywordInput and the end watcher on cityInput, the focus listener on both, the suggestion
 * adapter on resultList (shown while the sheet is collapsed) and the results adapter on
 * suggestionList (shown while it is expanded), as V1's binding does; the click handler goes on the
 * two fields (their first touch) and the "Choose on map" row (slot 24, the map picker). Views are found by their
 * binding_N tags, slot 0 being the root.
 */
public class FcbFragmentPlaceSearchV2Binding extends FragmentPlaceSearchBinding {

    private TextWatcher mTextWatcher;
    private TextWatcher mSearchTextWatcher;
    private TextWatcher mBoundTextWatcher;
    private TextWatcher mBoundSearchTextWatcher;
    private final TextView mapPickRow;
    // 0x1 textWatcher, 0x2 searchTextWatcher, 0x4 focusListener, 0x8 callback, 0x10 searchState,
    // 0x20 invalidate all, 0x40 handler
    private long dirtyFlags;

    public FcbFragmentPlaceSearchV2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, null));
    }

    private FcbFragmentPlaceSearchV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (Button) bindings[3],
                (FrameLayout) bindings[4], (EditText) bindings[5], (EditText) bindings[6], (ImageView) bindings[7],
                (ImageView) bindings[8], (LinearLayout) bindings[9], (FrameLayout) bindings[10],
                (RecyclerView) bindings[11], (FrameLayout) bindings[12], (View) bindings[13],
                (RecyclerView) bindings[14], (FrameLayout) bindings[15], (TextView) bindings[16],
                (TextView) bindings[17], (TextView) bindings[18], (ImageView) bindings[19],
                (ConstraintLayout) bindings[20], (ConstraintLayout) bindings[21], (FrameLayout) bindings[22],
                (LinearLayout) bindings[23]);
        this.mapPickRow = (TextView) bindings[24];
        this.mapPickRow.setTag(null);
        this.cityInput.setTag(null);
        this.keywordInput.setTag("START_LOCATION"); // the focus handler tells the pickup field by it
        this.suggestionList.setTag(null);
        this.resultList.setTag(null);
        ((View) bindings[0]).setTag(null);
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
    public void setTextWatcher(TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
        markDirty(0x1L);
    }

    @Override
    public void setSearchTextWatcher(TextWatcher searchTextWatcher) {
        this.mSearchTextWatcher = searchTextWatcher;
        markDirty(0x2L);
    }

    @Override
    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
        markDirty(0x4L);
    }

    @Override
    public void setCallback(SuggestionAdapter callback) {
        this.callback = callback;
        markDirty(0x8L);
    }

    @Override
    public void setSearchState(SearchResultsAdapter searchState) {
        this.searchState = searchState;
        markDirty(0x10L);
    }

    @Override
    public void setModel(BookingViewModel model) {
        this.model = model;
    }

    @Override
    public void setHandler(PlaceSearchFragmentV2.FragmentClickHandler handler) {
        this.handler = handler;
        markDirty(0x40L);
    }

    @Override
    public void setPageListener(PlaceSearchFragmentV2.LoadingState pageListener) {
        this.pageListener = pageListener;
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
        if ((dirtyFlags & 0x21L) != 0 && mTextWatcher != null) {
            if (mBoundTextWatcher != null) this.keywordInput.removeTextChangedListener(mBoundTextWatcher);
            this.keywordInput.addTextChangedListener(mTextWatcher);
            mBoundTextWatcher = mTextWatcher;
        }
        if ((dirtyFlags & 0x22L) != 0 && mSearchTextWatcher != null) {
            if (mBoundSearchTextWatcher != null) this.cityInput.removeTextChangedListener(mBoundSearchTextWatcher);
            this.cityInput.addTextChangedListener(mSearchTextWatcher);
            mBoundSearchTextWatcher = mSearchTextWatcher;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.keywordInput.setOnFocusChangeListener(focusListener);
            this.cityInput.setOnFocusChangeListener(focusListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.resultList.setAdapter(callback);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.suggestionList.setAdapter(searchState);
        }
        PlaceSearchFragmentV2.FragmentClickHandler handler = this.handler;
        if ((dirtyFlags & 0x60L) != 0) {
            // The first touch on either field focuses it and opens the search (a touch that gives
            // focus makes no click); the row opens the map picker.
            this.keywordInput.setOnTouchListener(handler == null ? null : FcbFragmentPlaceSearchBinding.onTouchUp(handler::onStartFocusClick));
            this.cityInput.setOnTouchListener(handler == null ? null : FcbFragmentPlaceSearchBinding.onTouchUp(handler::onEndFocusClick));
            this.mapPickRow.setOnClickListener(handler == null ? null : v -> handler.onPickOnMapClick());
        }
    }
}
