/*
 * List adapter that shows a leading placeholder row followed by one row per installment, each row
 * a single TextView. Position 0 shows a fixed string resource in one color; every other position
 * maps to installment position minus 1 and shows trade code and code in another color.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import mobi.sytario.fastsky.objects.BankInstallment;

public class BankInstallmentAdapter extends BaseAdapter {
   private List<BankInstallment> installments;

   public BankInstallmentAdapter(List<BankInstallment> installments) {
      this.installments = installments;
   }

   // Position 0 is a placeholder row before the installments.
   public int getCount() {
      return this.installments.size() + 1;
   }

   public Object getItem(int position) {
      // Returns null for the placeholder and otherwise shifts by one; for example, position 3
      // gives installment index 2.
      return position == 0 ? null : this.installments.get(position - 1);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View view, ViewGroup parent) {
      BankInstallmentAdapter.ViewHolder holder;
      // Reuses a recycled view and its holder from the tag; the root of the inflated layout must
      // be a TextView for the cast to succeed.
      if (view == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(2114322432, parent, false);
         holder = new BankInstallmentAdapter.ViewHolder((TextView)view);
         view.setTag(holder);
      } else {
         holder = (BankInstallmentAdapter.ViewHolder)view.getTag();
      }

      // Errors while filling the row are swallowed, and the view is returned as it is.
      try {
         int index;
         if (position == 0) {
            holder.label.setText(2114453535);
            holder.label.setTextColor(ContextCompat.getColor(view.getContext().getApplicationContext(), 2131100470));
         } else {
            TextView label = holder.label;
            index = position - 1;
            // Shows the trade code followed by the code in parentheses, for example "ABC (12)".
            label.setText(String.format("%s (%s)", this.installments.get(index).getTradeCode(), this.installments.get(index).getCode()));
            holder.label.setTextColor(ContextCompat.getColor(view.getContext().getApplicationContext(), 2131100206));
         }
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
