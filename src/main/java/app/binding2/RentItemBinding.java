/*
 * Concrete data binding for a rental package item. It maps eight views and shows the selected
 * PayInfo's formatted price. It enables the buy button only when a package is present, shows the
 * price container while loading, and sets the route list adapter. Setters and observable callbacks
 * only set bits in dirtyFlags and request a rebind; executeBindings snapshots and clears them,
 * then touches only views whose inputs changed. Bits 0x1 and 0x2 track the package and loading
 * observables, 0x4, 0x8 and 0x10 the buy handler, adapter and item model, and 0x20 a full
 * invalidation.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BindingAdapters;
import app.fare.PayInfo;
import app.format.TextFormat;
import mobi.sytario.fcb.rent.PackageSelectFragment;
import mobi.sytario.fcb.rent.RouteListAdapter;

public class RentItemBinding extends RentFragmentBinding {

  /**
   * Views with an id but no binding expression, mapped to slots 5, 6 and 7 of the bindings array;
   * slots 0 to 4 come from binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2097545346, 5);
    sViewsWithIds.put(2097545216, 6);
    sViewsWithIds.put(2097545313, 7);
  }

  /**
   * -1 sets every bit; the constructor's invalidateAll then sets it to 0x20, which every update
   * mask includes.
   */
  private long dirtyFlags = -1;

  private final FrameLayout priceContainer;

  /**
   * Created on the first bind with a non-null handler and reused afterwards; bind swaps its
   * handler.
   */
  private BuyClickListener buyListener;

  public RentItemBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an eight-slot array; there are no included layouts, so the includes
    // argument is null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private RentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 6 goes to the header parameter, 7 to the title, 1 to the list, 2 to the price text and
    // 5 to the count text. 2 is the number of observables registered: package as local field 0 and
    // loading as local field 1.
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[6], (TextView) bindings[7], (RecyclerView) bindings[1],
        (TextView) bindings[2], (TextView) bindings[5]);
    ((FrameLayout) bindings[0]).setTag(null);
    // Slot 0 is the root frame, slot 3 the buy button and slot 4 the price container; their
    // binding tags are cleared once resolved.
    this.buyButton = (android.widget.Button) bindings[3];
    this.buyButton.setTag(null);
    this.priceContainer = (FrameLayout) bindings[4];
    this.priceContainer.setTag(null);
    this.itemList.setTag(null);
    this.priceText.setTag(null);
    // Stores this binding on the root under a tag key so it can be looked up from the view.
    root.setTag(2131362103, this);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // With no included layouts, pending state is just the local flags.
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
      // Overwrites the flags with the full-invalidation bit only.
      dirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId matches the slot given to updateRegistration: 0 for the package field, 1 for
    // the loading flag. Any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeRentItemPackage((ObservableField<PayInfo>) object, fieldId);
      case 1 :
        return onChangeRentItemLoading((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRentItemPackage(ObservableField<PayInfo> rentItemPackage, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x1 refreshes the price text and whether the buy button is enabled.
        dirtyFlags |= 0x1;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRentItemLoading(ObservableBoolean rentItemLoading, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x2 refreshes the price container's visibility.
        dirtyFlags |= 0x2;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setBuyItem(PackageSelectFragment.PackageBuyHandler BuyItem) {
    // Bit 0x4 rebinds only the buy button's click listener.
    this.buyItem = BuyItem;
    synchronized(this) {
      dirtyFlags |= 0x4;
    }
    notifyPropertyChanged(8192012);
    requestRebind();
  }
  @Override
  public void setRentModel(RouteListAdapter RentModel) {
    // Bit 0x8 replaces only the list adapter.
    this.rentModel = RentModel;
    synchronized(this) {
      dirtyFlags |= 0x8;
    }
    notifyPropertyChanged(8192018);
    requestRebind();
  }
  @Override
  public void setRentItem(PackageSelectFragment.PackageViewModel RentItem) {
    // Bit 0x10 is in both observable masks, so a new item re-reads and re-registers its package
    // and loading fields.
    this.rentItem = RentItem;
    synchronized(this) {
      dirtyFlags |= 0x10;
    }
    notifyPropertyChanged(8192024);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so changes arriving mid-pass set bits for the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PackageSelectFragment.PackageBuyHandler buyItem = this.buyItem;
    RouteListAdapter rentModel = this.rentModel;
    PackageSelectFragment.PackageViewModel rentItem = this.rentItem;
    BuyClickListener buyItemAndroidViewViewOnClickListenerBuyItem = null;
    java.lang.String rentItemPackageGetPriceText = null;
    boolean rentItemPackageNotNull = false;
    boolean rentItemLoadingGet = false;
    androidx.databinding.ObservableBoolean rentItemLoading = null;
    androidx.databinding.ObservableField<PayInfo> rentItemPackage = null;
    PayInfo rentItemPackageGet = null;
    int rentItemLoadingVisibility = View.VISIBLE;

    // Mask 0x24 means a handler change or full invalidation. A null handler leaves the listener
    // null, which clears the buy button's click listener.
    if ((dirtyFlags & 0x24) != 0) {
        if (buyItem != null) {
            if (buyListener == null) {
          buyListener = new BuyClickListener();
            }
            buyItemAndroidViewViewOnClickListenerBuyItem = buyListener.bind(buyItem);
        }
    }
    if (((dirtyFlags & 0x33) != 0)) {

        if (((dirtyFlags & 0x31) != 0)) {

                if (rentItem != null) {
                    rentItemPackage = rentItem.getPackage();
                }
                // Moves the listener to the current item's package field; with no item, the
                // observable and its value stay null.
                updateRegistration(0, rentItemPackage);

                if (rentItemPackage != null) {
                    rentItemPackageGet = rentItemPackage.get();
                }
            rentItemPackageNotNull = (rentItemPackageGet) != (null);
            // With no package, the button is disabled and the text is formatted from 0L. Otherwise
            // the package's price goes through TextFormat.formatBytes.
            rentItemPackageGetPriceText = TextFormat.formatBytes((rentItemPackageGet) != (null) ? rentItemPackageGet.getPrice() : 0L);
        }
        if (((dirtyFlags & 0x32) != 0)) {

                if (rentItem != null) {
                    rentItemLoading = rentItem.getLoading();
                }
                updateRegistration(1, rentItemLoading);

                if (rentItemLoading != null) {
                    rentItemLoadingGet = rentItemLoading.get();
                }
            if((dirtyFlags & 0x32) != 0) {
                if(rentItemLoadingGet) {
                        dirtyFlags |= 0x80;
                }
                else {
                        dirtyFlags |= 0x40;
                }
            }
                // Loading true shows the price container; false, or no item, hides it with GONE.
                rentItemLoadingVisibility = ((rentItemLoadingGet) ? (View.VISIBLE) : (View.GONE));
        }
    }
    if ((dirtyFlags & 0x31) != 0) {

        this.buyButton.setEnabled(rentItemPackageNotNull);
        TextViewBindingAdapter.setText(this.priceText, rentItemPackageGetPriceText);
    }
    if ((dirtyFlags & 0x24) != 0) {

        this.buyButton.setOnClickListener(buyItemAndroidViewViewOnClickListenerBuyItem);
    }
    if ((dirtyFlags & 0x32) != 0) {

        this.priceContainer.setVisibility(rentItemLoadingVisibility);
    }
    if ((dirtyFlags & 0x28) != 0) {

        // Mask 0x28 means an adapter change or full invalidation. A null model removes the list's
        // adapter.
        this.itemList.setAdapter(rentModel);
    }
  }
  // Listener Stub Implementations
  public static class BuyClickListener implements android.view.View.OnClickListener{
        /**
         * Set by bind; the binding attaches this listener only after binding a non-null handler.
         */
        private PackageSelectFragment.PackageBuyHandler buyItem;

        @Override
        public void onClick(View $view) {
        // Passes the clicked view on to the handler.
        this.buyItem.onClickBuy($view) ;
        }

        public BuyClickListener bind(
    PackageSelectFragment.PackageBuyHandler handler) {
        this.buyItem = handler;
        return this;
        }
      }
    /**
     * Assigned once, from slot 3, in the constructor.
     */
    private  final Button buyButton;
}
