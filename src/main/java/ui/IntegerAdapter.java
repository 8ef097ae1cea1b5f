/*
 * List adapter that shows each integer through a formatted string resource rendered as HTML, one
 * TextView row per value, reusing recycled views through a holder kept in the view tag.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.common.Utils;

public class IntegerAdapter extends BaseAdapter {
   private List<Integer> values;

   public IntegerAdapter(List<Integer> values) {
      this.values = values;
   }

   public int getCount() {
      return this.values.size();
   }

   public Object getItem(int position) {
      return this.values.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View view, ViewGroup parent) {
      IntegerAdapter.ViewHolder holder;
      if (view == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(2114322432, parent, false);
         holder = new IntegerAdapter.ViewHolder((TextView)view);
         view.setTag(holder);
      } else {
         holder = (IntegerAdapter.ViewHolder)view.getTag();
      }

      try {
         // The value is turned into text and inserted into the resource's format pattern before
         // HTML parsing; any error leaves the row unchanged.
         holder.label.setText(Utils.fromHtml(String.format(view.getContext().getString(2114453533), String.valueOf(this.values.get(position)))));
      } catch (Exception ignored) {
      }

      return view;
   }

   private static class ViewHolder {
      TextView label;

      ViewHolder(TextView label) {
         this.label = label;
      }
   }
}
