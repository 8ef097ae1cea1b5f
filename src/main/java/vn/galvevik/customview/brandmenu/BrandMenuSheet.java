/*
 * Wraps the brand menu in a bottom sheet dialog. The constructor inflates the layout, sets up a
 * vertical list with dividers and a BrandMenuAdapter, and wires the adapter's selection to
 * BrandMenuSheetListener. Callers fill the list through getAdapter and open it with show; a
 * selection goes to host.onSelect and closes the dialog.
 */
package vn.galvevik.customview.brandmenu;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.fare.RideOption;

import vn.galvevik.sytario.R;

public class BrandMenuSheet {

    private Context context;
    BrandMenuSheetHost host;
    BottomSheetDialog dialog;
    RecyclerView recyclerView;
    private BrandMenuAdapter adapter;

    public BrandMenuSheet(Context context, BrandMenuSheetHost host) {
        this.context = context;
        this.host = host;

        dialog = new BottomSheetDialog(this.context);
        View sheetView = dialog.getLayoutInflater().inflate(R.layout.bottom_sheet_select_brand, null);
        dialog.setContentView(sheetView);
        // The behavior lives on the layout params of the sheet's parent, which exists only after
        // setContentView has placed sheetView in the dialog. Skipping the collapsed state lets the
        // sheet move straight between expanded and hidden.
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams()).getBehavior();
        sheetBehavior.setSkipCollapsed(true);
        // Clears the dialog's own sheet background so only the inflated layout's background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        recyclerView = dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandMenuAdapter(this.context);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.divider_select_brand));
        recyclerView.addItemDecoration(divider);

        adapter.setListener(new BrandMenuSheetListener(this));
    }

    public BrandMenuAdapter getAdapter() {
        return adapter;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Receives the option that a row click or setBrands picked.
     */
    public interface BrandMenuSheetHost {
        void onSelect(RideOption option);
    };



}
