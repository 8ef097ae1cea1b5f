/*
 * RecyclerView adapter that shows orders as fixed-width cards with the trip image, package name,
 * order code, departure time and a slot gauge. The constructor measures the screen once and
 * derives the card width. Each holder applies that width, looks up its views and attaches the tap
 * listener that opens the order details. The static bind method fills a holder from the adapter's
 * order list and chooses the placeholder image from the trip's category code.
 */
package ui;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.common.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.balloon.objects.Category;
import mobi.sytario.fastsky.objects.Order;

public class OrderAdapter extends RecyclerView.Adapter {
   BaseActivity activity;
   List<Order> orders;
   private int itemWidth;

   public OrderAdapter(BaseActivity activity, List<Order> orders) {
      this.activity = activity;
      this.orders = orders;
      Display display = activity.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Card width is the screen width in pixels minus 44 dp, converted to pixels by Utils.dpToPx.
      this.itemWidth = size.x - Utils.dpToPx(44.0F, activity);
   }

   public int getItemCount() {
      return this.orders.size();
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      OrderAdapter.OrderViewHolder.bind((OrderAdapter.OrderViewHolder)holder, position);
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.activity.getLayoutInflater().inflate(2114322448, parent, false);
      return new OrderAdapter.OrderViewHolder(view);
   }

   class OrderViewHolder extends RecyclerView.ViewHolder {
      ImageView image;
      TextView title;
      TextView code;
      TextView time;
      TextView slots;
      ProgressBar progress;
      View button;

      OrderViewHolder(View view) {
         super(view);
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         // Applied to each new holder so that all cards share the width computed once in the
         // constructor.
         layoutParams.width = OrderAdapter.this.itemWidth;
         view.setLayoutParams(layoutParams);
         this.image = view.findViewById(2114256934);
         this.title = view.findViewById(2114256983);
         this.code = view.findViewById(2114256971);
         this.time = view.findViewById(2114256984);
         this.slots = view.findViewById(2114256985);
         this.progress = view.findViewById(2114256951);
         this.button = view.findViewById(2114256907);
         // The listener is attached once per holder and looks up the order from the current
         // adapter position at click time, so it follows the holder through recycling.
         this.button.setOnClickListener(new OrderClickListener(this, OrderAdapter.this));
      }

      static void bind(OrderAdapter.OrderViewHolder holder, int position) {
         Order order = holder.adapter().orders.get(position);
         String categoryCode = order.getTrip().getCategory().getCode();
         // A null category code throws here; codes other than the two known ones leave the image
         // as it was.
         Objects.requireNonNull(categoryCode);
         if (categoryCode.equals("SKYTOUR")) {
            holder.loadImage(order.getTrip().getCategory(), 2114191383);
         } else if (categoryCode.equals("SKYWEDDING")) {
            holder.loadImage(order.getTrip().getCategory(), 2114191387);
         }

         holder.title.setText(order.getTrip().getSkyPackage().getName());
         holder.code.setText(String.format(holder.adapter().activity.getString(2114453521), order.getCode()));
         // The time comes from SkyDetailOrderActivity.formatTripTime, and the label is marked
         // selected, which a marquee TextView needs before it scrolls.
         holder.time.setText(String.format(holder.adapter().activity.getString(2114453522), SkyDetailOrderActivity.formatTripTime(order.getTrip().getExpectUpTime())));
         holder.time.setSelected(true);
         long capacity = order.getTrip().getSkyPackage().getCapacity();
         long currentSlots = order.getTrip().getCurrentSlots();
         // Shows current slots against capacity (for example "7" and "12") and mirrors them on the
         // progress bar, with both long values cast to int.
         holder.slots.setText(String.format(holder.adapter().activity.getString(2114453541), String.valueOf(currentSlots), String.valueOf(capacity)));
         holder.progress.setMax((int)capacity);
         holder.progress.setProgress((int)currentSlots);
      }

      /**
       * Loads the category image URL through the activity's image loader, caching in memory and on
       * disk, and shows the given drawable when the URL is empty or loading fails; errors are
       * swallowed.
       */
      private void loadImage(Category category, int placeholder) {
         try {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(placeholder);
            builder.showImageOnFail(placeholder);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            DisplayImageOptions options = builder.build();
            OrderAdapter.this.activity.imageLoader.displayImage(category.getImageUrl(), this.image, options);
         } catch (Exception ignored) {
         }

      }

      OrderAdapter adapter() {
         return OrderAdapter.this;
      }
   }
}
