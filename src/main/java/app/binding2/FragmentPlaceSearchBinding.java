/*
 * Abstract data-binding base for a place search screen. It exposes seventeen views as final
 * fields, among them a button, two text inputs, two RecyclerViews, several containers and labels.
 * It also declares eight setters: the booking model, a click handler, two adapters, a focus
 * listener, a loading state and two text watchers. Six of those setters have protected fields
 * here; the two text watchers have none. A concrete binding must store each value and rebind the
 * views.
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

import booking.BookingViewModel;
import mobi.sytario.place.search.PlaceSearchFragmentV2;
import mobi.sytario.place.search.SearchResultsAdapter;
import mobi.sytario.place.search.SuggestionAdapter;

public abstract class FragmentPlaceSearchBinding extends ViewDataBinding {

  public final Button searchButton;

  public final FrameLayout resultContainer;

  public final EditText cityInput;

  public final EditText keywordInput;

  public final LinearLayout filterPanel;

  public final FrameLayout clearContainer;

  public final RecyclerView suggestionList;

  public final FrameLayout emptyContainer;

  public final View divider;

  public final RecyclerView resultList;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView hintText;

  public final ImageView iconImage;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout bottomLayout;

  public final FrameLayout overlayContainer;

  protected BookingViewModel model;

  protected PlaceSearchFragmentV2.FragmentClickHandler handler;

  /**
   * callback holds a SuggestionAdapter and searchState a SearchResultsAdapter; they are the values
   * for setCallback and setSearchState.
   */
  protected SuggestionAdapter callback;

  protected View.OnFocusChangeListener focusListener;

  protected SearchResultsAdapter searchState;

  protected PlaceSearchFragmentV2.LoadingState pageListener;

  /**
   * Takes 23 views in slot order but keeps 17. clearIcon, searchIcon, arrowIcon, placeIcon,
   * bottomSheetContainer and filterBottomSheet are assigned to no field.
   */
  protected FragmentPlaceSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearIcon, ImageView searchIcon, Button searchButton,
      FrameLayout resultContainer, EditText cityInput, EditText keywordInput,
      ImageView arrowIcon, ImageView placeIcon, LinearLayout filterPanel,
      FrameLayout clearContainer, RecyclerView suggestionList, FrameLayout emptyContainer,
      View divider, RecyclerView resultList, FrameLayout bottomSheetContainer,
      TextView titleText, TextView subtitleText, TextView hintText, ImageView iconImage,
      ConstraintLayout topLayout, ConstraintLayout bottomLayout, FrameLayout overlayContainer,
      LinearLayout filterBottomSheet) {
    // The local field count goes to ViewDataBinding as the number of observable slots the subclass
    // can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchButton = searchButton;
    this.resultContainer = resultContainer;
    this.cityInput = cityInput;
    this.keywordInput = keywordInput;
    this.filterPanel = filterPanel;
    this.clearContainer = clearContainer;
    this.suggestionList = suggestionList;
    this.emptyContainer = emptyContainer;
    this.divider = divider;
    this.resultList = resultList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.overlayContainer = overlayContainer;
  }

  public abstract void setModel(BookingViewModel model);

  public abstract void setHandler(PlaceSearchFragmentV2.FragmentClickHandler handler);

  public abstract void setCallback(SuggestionAdapter callback);

  public abstract void setFocusListener(View.OnFocusChangeListener focusListener);

  public abstract void setSearchState(SearchResultsAdapter searchState);

  public abstract void setPageListener(PlaceSearchFragmentV2.LoadingState pageListener);

  /**
   * No field backs the two text watchers here, so whatever implements these two setters must keep
   * the watchers itself.
   */
  public abstract void setTextWatcher(TextWatcher textWatcher);

  public abstract void setSearchTextWatcher(TextWatcher searchTextWatcher);
}
