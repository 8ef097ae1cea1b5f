/*
 * Click handler for one cell in the OptionPickerSheet grid. It records the chosen position on the
 * sheet, restyles the cell, closes the dialog and reports the option string to the sheet's
 * listener.
 */
package vn.galvevik.customview;

import android.view.View;

import androidx.core.content.ContextCompat;

class OptionClickListener implements View.OnClickListener {
    final OptionPickerSheet.OptionAdapter.OptionHolder holder;
    final int index;

    OptionClickListener(OptionPickerSheet.OptionAdapter.OptionHolder optionHolder,int i) {
        this.holder = optionHolder;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.getSheet().selectedIndex = this.index;
        // Highlights this cell at once. The notifyDataSetChanged below rebinds every row, which
        // clears the highlight from the previously selected cell.
        holder.label.setTextColor(ContextCompat.getColor(holder.adapter.getSheet().activity,2131100500));
        holder.label.setBackgroundResource(2131230851);

        holder.adapter.notifyDataSetChanged();
        holder.adapter.getSheet().dialog.dismiss();
        // Runs after dismiss. Index 0 reports the string "0", the entry selectValue puts in front
        // of the configured values.
        holder.adapter.getSheet().listener.onSelected(holder.adapter.getSheet().options.get(this.index));
    }
}
