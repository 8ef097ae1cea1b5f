/*
 * Bottom-sheet grid picker of amount options for a tip. The constructor builds the dialog and a
 * three-column RecyclerView. selectValue fills the shared options list from the tip config and
 * sets selectedIndex. The adapter reads the list and selectedIndex while it binds rows. A tap goes
 * through OptionClickListener, which updates selectedIndex, dismisses the dialog and calls
 * OptionListener.onSelected with the chosen string.
 */
package vn.galvevik.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.format.TextFormat;
import mobi.sytario.bottomsheet.FcbConfig;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPickerSheet {
    List<String> options = new ArrayList<>();
    /**
     * -1 means no selection. Position 0 is never drawn as selected, even when this index is 0.
     */
    int selectedIndex = -1;
    Activity activity;
    BottomSheetDialog dialog;
    OptionListener listener;

    /**
     * The config string that options was last built from. A new list is appended only when the
     * config value differs from this.
     */
    private String selectedValue = "";

    public OptionPickerSheet(Activity context,OptionListener optionListener) {
        this.activity = context;
        listener = optionListener;
        dialog = new BottomSheetDialog(this.activity);
        dialog.setContentView(2131558595);
        (dialog.getWindow().findViewById(2131362114))
                .setBackgroundResource(android.R.color.transparent);

        dialog.findViewById(2131362012).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Three fixed columns. For example, seven options fill two full rows and leave one cell in
        // a third row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity,3,GridLayoutManager.VERTICAL,false);
        RecyclerView recyclerView = dialog.findViewById(2131362550);
        recyclerView.setLayoutManager(gridLayoutManager);
        OptionAdapter adapter = new OptionAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The search runs over options as they stand before this call appends anything. Long.parseLong
     * throws NumberFormatException if it reaches an entry that is not an integer string.
     */
    public void selectValue(long value) {
        String tmpValue = FcbConfig.getInstance().getTip().getList();

        for (int i = 0; i < options.size(); i++) {
            if (Long.parseLong(options.get(i)) == value) {
                this.selectedIndex = i;
                break;
            }
        }

        if (!tmpValue.equals(selectedValue)) {
            selectedValue = tmpValue;
            this.options.add("0");
            // Entries are the config list split on ';'. For example, "10000;20000" gives "0",
            // "10000", "20000" after the leading "0".
            this.options.addAll(Arrays.asList(selectedValue.split(";")));
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    class OptionAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return options.size();
        }

        /**
         * Gives holders and the click listener a path back to the sheet's shared state.
         */
        OptionPickerSheet getSheet() {
            return OptionPickerSheet.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
            OptionHolder g_holder = (OptionHolder) holder;

            // Position 0 shows a fixed string resource. Every other position shows its option
            // formatted with the current client's currency unit.
            if (position == 0) {
                g_holder.label.setText(2131952513);
            } else {
                g_holder.label.setText(TextFormat.formatParsedNumber(g_holder.adapter.getSheet().options.get(position),SessionManager.getInstance().getClient().getCurrencyUnit(),true,false));
            }
            g_holder.itemView.setOnClickListener(new OptionClickListener(g_holder,position));


            // Every bind sets both color and background, so a recycled view never keeps the
            // highlighted style of a different row.
            if (position == g_holder.adapter.getSheet().selectedIndex && position != 0) {
                g_holder.label.setTextColor(ContextCompat.getColor(g_holder.adapter.getSheet().activity,2131100500));
                g_holder.label.setBackgroundResource(2131230851);
                ViewCompat.setElevation(g_holder.label,g_holder.adapter.getSheet().activity.getResources().getDimension(2131165372));
            } else {
                g_holder.label.setTextColor(ContextCompat.getColor(g_holder.adapter.getSheet().activity,2131100206));
                g_holder.label.setBackgroundResource(2131230852);
                ViewCompat.setElevation(g_holder.label,0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view;

            if (viewType == 0) {
                view = activity.getLayoutInflater().inflate(2131558551,parent,false);
            } else {
                view = activity.getLayoutInflater().inflate(2131558552,parent,false);
            }

            return new OptionHolder(view);
        }

        /**
         * Position 0 returns type 1, so onCreateViewHolder inflates the second layout for it and
         * the first layout for all other positions.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        class OptionHolder extends RecyclerView.ViewHolder {
            final OptionAdapter adapter = OptionAdapter.this;
            TextView label;

            OptionHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(2131362729);
            }
        }
    }

    public interface OptionListener {
        void onSelected(String value);
    }
}
