/*
 * Abstract data-binding base for a rental package screen. It keeps the title, item list, price and
 * count views as final fields and declares setters for a route list adapter, a package view model
 * and a buy handler. RentItemBinding implements each setter by storing the value, setting a dirty
 * bit and requesting a rebind.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.fcb.rent.PackageSelectFragment;
import mobi.sytario.fcb.rent.RouteListAdapter;

public abstract class RentFragmentBinding extends ViewDataBinding {

  public final TextView titleText;

  public final RecyclerView itemList;

  public final TextView priceText;

  public final TextView countText;

  protected RouteListAdapter rentModel;

  protected PackageSelectFragment.PackageViewModel rentItem;

  protected PackageSelectFragment.PackageBuyHandler buyItem;

  /**
   * The header layout parameter is accepted but stored in no field; RentItemBinding passes its
   * slot 6 view there.
   */
  protected RentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, TextView titleText, RecyclerView itemList, TextView priceText,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.itemList = itemList;
    this.priceText = priceText;
    this.countText = countText;
  }

  public abstract void setRentModel(RouteListAdapter rentModel);

  public abstract void setRentItem(PackageSelectFragment.PackageViewModel rentItem);

  public abstract void setBuyItem(PackageSelectFragment.PackageBuyHandler buyItem);
}
