/*
 * Declares an abstract binding for a place search layout. Public final fields expose its text
 * inputs, suggestion lists, panels and labels, each assigned once by the constructor. Protected
 * fields hold the bindable variables: a view model, callbacks, two adapters, a UI state and a
 * focus listener. A concrete subclass fills these through the abstract setters, which also take
 * text watchers for the inputs.
 */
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.place.search.PlaceSearchFragment;
import mobi.sytario.place.search.SearchResultsAdapter;
import mobi.sytario.place.search.SuggestionAdapter;

public abstract class PlaceSearchBinding extends ViewDataBinding {
    /**
     * Bindable variables start as null; this class never assigns them, so code reading them must
     * allow for null until the setters run.
     */
    protected BookingViewModel mapViewModel;
    protected PlaceSearchFragment.SearchActions callbacks;
    protected SearchResultsAdapter model;
    protected PlaceSearchFragment.SearchUiState state;
    protected SuggestionAdapter adapter;
    protected View.OnFocusChangeListener defaultFocusHandler;
    /**
     * View references are final and set only in the constructor, so they stay fixed for the life
     * of the binding.
     */
    public final Button clearSearch;
    public final FrameLayout backPanel;
    public final EditText searchText;
    public final EditText addressText;
    public final LinearLayout suggestionPanel;
    public final FrameLayout suggestionFrame;
    public final RecyclerView suggestionList2;
    public final FrameLayout mapFrame;
    public final View lineDivider;
    public final RecyclerView suggestionList;
    public final TextView placeTitle;
    public final TextView placeSubtitle;
    public final TextView title2;
    public final ImageView searchIcon;
    public final ConstraintLayout inputPanel;
    public final ConstraintLayout searchPanel;
    public final FrameLayout historyFrame;

    /**
     * i goes to ViewDataBinding as the number of observable local field slots. Views are matched
     * by position, so callers must keep this parameter order; for example, the Button argument
     * becomes clearSearch and the first EditText becomes searchText.
     */
    protected PlaceSearchBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, Button button, FrameLayout frameLayout, EditText editText, EditText editText2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, FrameLayout frameLayout2, RecyclerView recyclerView, FrameLayout frameLayout3, View view2, RecyclerView recyclerView2, FrameLayout frameLayout4, TextView textView, TextView textView2, TextView textView3, ImageView imageView5, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, FrameLayout frameLayout5, LinearLayout linearLayout2) {
        super(obj, view, i);
        this.clearSearch = button;
        this.backPanel = frameLayout;
        this.searchText = editText;
        this.addressText = editText2;
        this.suggestionPanel = linearLayout;
        this.suggestionFrame = frameLayout2;
        this.suggestionList2 = recyclerView;
        this.mapFrame = frameLayout3;
        this.lineDivider = view2;
        this.suggestionList = recyclerView2;
        this.placeTitle = textView;
        this.placeSubtitle = textView2;
        this.title2 = textView3;
        this.searchIcon = imageView5;
        this.inputPanel = constraintLayout;
        this.searchPanel = constraintLayout2;
        this.historyFrame = frameLayout5;
    }

    public abstract void setCallbacks(PlaceSearchFragment.SearchActions searchActions);

    /**
     * setAddressCallback and setInputHandler take the same TextWatcher type, so passing one in
     * place of the other still compiles.
     */
    public abstract void setAddressCallback(TextWatcher textWatcher);

    public abstract void setAdapter(SuggestionAdapter suggestionAdapter);

    public abstract void setDefaultFocusHandler(View.OnFocusChangeListener onFocusChangeListener);

    public abstract void setModel(SearchResultsAdapter searchResultsAdapter);

    public abstract void setState(PlaceSearchFragment.SearchUiState searchUiState);

    public abstract void setInputHandler(TextWatcher textWatcher);

    /**
     * Takes the same BookingViewModel type that mapViewModel holds.
     */
    public abstract void setMapViewModel(BookingViewModel bookingViewModel);
}
