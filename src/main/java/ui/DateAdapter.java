/*
 * List adapter that turns yyyy-MM-dd date strings into readable labels, one TextView per row,
 * reusing recycled views through a holder kept in the view tag.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends BaseAdapter {
   private Activity activity;
   private List<String> dates;

   public DateAdapter(Activity activity, List<String> dates) {
      this.activity = activity;
      this.dates = dates;
   }

   public int getCount() {
      return this.dates.size();
   }

   public Object getItem(int position) {
      return this.dates.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View view, ViewGroup parent) {
      DateAdapter.ViewHolder holder;
      if (view == null) {
         view = this.activity.getLayoutInflater().inflate(2114322449, parent, false);
         holder = new DateAdapter.ViewHolder(view);
         view.setTag(holder);
      } else {
         holder = (DateAdapter.ViewHolder)view.getTag();
      }

      TextView label = holder.label;
      String rawDate = this.dates.get(position);
      String empty = "";

      String formatted;
      try {
         // Parses and reformats using the default locale; any input that fails to parse shows an
         // empty label rather than the raw string.
         Date date = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).parse(rawDate);
         formatted = (new SimpleDateFormat("E, dd MMMM, yyyy", Locale.getDefault())).format(date);
      } catch (Exception e) {
         formatted = empty;
      }

      label.setText(formatted);
      return view;
   }

   static class ViewHolder {
      TextView label;

      ViewHolder(View view) {
         // The root of the inflated layout must be a TextView for this cast.
         this.label = (TextView)view;
      }
   }
}
