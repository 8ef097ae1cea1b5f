/*
 * Binds each view of a route-history row into an ItemViewHolder: amount, start and end text,
 * end-location icon, payment type, brand name, time and brand icon. All eight lookups are required
 * and cast to the field's declared type. A row layout that lacks one of them, or holds a different
 * view type there, fails when the holder is created.
 */
package vn.galvevik.sytario;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HistoryFragmentCar$ItemViewHolder$$ViewBinder<T extends HistoryFragmentCar.ItemViewHolder> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new ItemViewHolderBinding<>(target, finder, source);
   }

   protected static class ItemViewHolderBinding<T extends HistoryFragmentCar.ItemViewHolder> implements Unbinder {
      protected ItemViewHolderBinding(T target, Finder finder, Object source) {
         target.tvAmount = finder.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
         target.tvStart = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
         target.tvEnd = finder.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
         // The end-location icon is looked up as AppCompatImageView to match its holder field,
         // while the brand icon is bound as a plain ImageView.
         target.im_location_end = finder.findRequiredViewAsType(source, R.id.im_location_end, "field 'im_location_end'", AppCompatImageView.class);
         target.tvTypepay = finder.findRequiredViewAsType(source, R.id.tv_typepay, "field 'tvTypepay'", TextView.class);
         target.tv_brand = finder.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
         target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
         target.ic_brand = finder.findRequiredViewAsType(source, R.id.ic_brand, "field 'ic_brand'", ImageView.class);
      }

      @Override
      public void unbind() {
      }
   }
}
