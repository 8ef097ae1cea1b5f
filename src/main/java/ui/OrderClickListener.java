/*
 * Click handler for an order card that looks up the order at the holder's current adapter position
 * and opens the order detail screen with the order id as a string extra.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.objects.Order;

class OrderClickListener implements android.view.View.OnClickListener {
   final OrderAdapter.OrderViewHolder holder;

   OrderClickListener(OrderAdapter.OrderViewHolder holder, OrderAdapter adapter) {
      this.holder = holder;
   }

   public void onClick(View view) {
      // Any failure, such as a position of -1 after the item was removed, is swallowed and nothing
      // opens.
      try {
         Activity activity = this.holder.adapter().activity;
         String orderId = String.valueOf(this.holder.adapter().orders.get(this.holder.getAdapterPosition()).getId());
         Intent intent = new Intent();
         intent.setClass(activity, SkyDetailOrderActivity.class);
         intent.putExtra("id", orderId);
         activity.startActivity(intent);
      } catch (Exception ignored) {
      }

   }
}
