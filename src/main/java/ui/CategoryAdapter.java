/*
 * RecyclerView adapter that shows one card per category with its name and image, and opens a
 * category screen when the card is tapped. onCreateViewHolder inflates the card and finds its
 * image and title views. The static bind method fills those views from the adapter's list and
 * picks the target activity and placeholder image from the category code. The tap itself is
 * handled by CategoryClickListener, which reaches the adapter's activity through the holder.
 */
package ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import mobi.sytario.fastsky.FastSkyMainActivity;
import mobi.sytario.fastsky.activities.SkyTourActivity;
import mobi.sytario.fastsky.activities.SkyWeddingActivity;
import mobi.sytario.balloon.objects.Category;

public class CategoryAdapter extends RecyclerView.Adapter {
   FastSkyMainActivity activity;
   private LayoutInflater inflater;
   private List<Category> categories;

   public CategoryAdapter(FastSkyMainActivity activity, List<Category> categories) {
      this.activity = activity;
      this.inflater = activity.getLayoutInflater();
      this.categories = categories;
      activity.getResources().obtainTypedArray(2114060288).recycle();
   }

   public int getItemCount() {
      return this.categories.size();
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Delegates to the static bind, which reaches the enclosing adapter through the holder's
      // adapter().
      CategoryAdapter.CategoryViewHolder.bind((CategoryAdapter.CategoryViewHolder)holder, position);
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(2114322450, parent, false);
      return new CategoryAdapter.CategoryViewHolder(view);
   }

   class CategoryViewHolder extends RecyclerView.ViewHolder {
      private ImageView image;
      private TextView title;

      public CategoryViewHolder(View view) {
         super(view);
         this.image = view.findViewById(2114256932);
         this.title = view.findViewById(2114256969);
      }

      static void bind(CategoryAdapter.CategoryViewHolder holder, int position) {
         Category category = holder.adapter().categories.get(position);
         holder.title.setText(category.getName());
         Intent intent = new Intent();
         String code = category.getCode();
         // A null code throws here, before any comparison.
         Objects.requireNonNull(code);
         // Only SKYTOUR and SKYWEDDING get an image and a target class; any other code leaves the
         // image unchanged and the intent without a target component.
         if (code.equals("SKYTOUR")) {
            holder.loadImage(category, 2114191383);
            intent.setClass(holder.adapter().activity, SkyTourActivity.class);
         } else if (code.equals("SKYWEDDING")) {
            holder.loadImage(category, 2114191387);
            intent.setClass(holder.adapter().activity, SkyWeddingActivity.class);
            // Only the wedding screen also receives the category name.
            intent.putExtra("name", category.getName());
         }

         // A new listener is attached on each bind, replacing the one left from a recycled
         // holder's previous position.
         holder.itemView.setOnClickListener(new CategoryClickListener(holder, intent, category));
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
            CategoryAdapter.this.activity.imageLoader.displayImage(category.getImageUrl(), this.image, options);
         } catch (Exception ignored) {
         }

      }

      CategoryAdapter adapter() {
         return CategoryAdapter.this;
      }
   }
}
