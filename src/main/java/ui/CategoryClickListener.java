/*
 * Click handler for a category card that adds the category id and the activity's applied discount
 * to the intent prepared during binding, then starts it from the adapter's activity.
 */
package ui;

import android.content.Intent;
import android.view.View;

import mobi.sytario.balloon.objects.Category;

class CategoryClickListener implements android.view.View.OnClickListener {
   final CategoryAdapter.CategoryViewHolder holder;
   final Intent intent;
   final Category category;

   CategoryClickListener(CategoryAdapter.CategoryViewHolder holder, Intent intent, Category category) {
      this.holder = holder;
      this.intent = intent;
      this.category = category;
   }

   public void onClick(View view) {
      // The id is sent as a string, and the extras are written into the same intent on every tap,
      // overwriting the earlier values.
      this.intent.putExtra("id", String.valueOf(this.category.getId()));
      this.intent.putExtra("data", this.holder.adapter().activity.getAppliedDiscount());
      this.holder.adapter().activity.startActivity(this.intent);
   }
}
