/*
 * Builds a bottom-sheet dialog that shows VAT details. The text comes from a cached JSON entry
 * parsed with Gson into VatInfo, or a default VatInfo when the cache has none, and is copied into
 * VatInfoModel's observable fields for the layout. The dialog is built once in the constructor,
 * opens fully expanded with the collapsed state skipped, and is shown or closed through showSheet
 * and dismissSheet. The layout's close and cancel actions both call dismissSheet.
 */
package booking.ui;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import app.session.DataCache;
import app.session.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import app.fare.VatInfo;
import com.google.gson.Gson;
import app.binding2.SettingsBinding;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.mama.R;

public class VatInfoSheet {
    private Activity activity;
    private BookingViewModel viewModel;
    private BottomSheetDialog dialog;
    private VatInfoSheet.VatInfoModel model;

    public VatInfoSheet(Activity activity, BookingViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.model = new VatInfoSheet.VatInfoModel();
        JsonElement optionJson = DataCache.getInstance().get("fcb.option.vat-info");
        // A missing cache entry falls back to a new VatInfo instead of failing.
        VatInfo option = optionJson != null ? (new Gson()).fromJson(optionJson, VatInfo.class) : new VatInfo();
        this.model.bind(option);

        // Exceptions while building are logged and leave no dialog; dismissSheet and showSheet tolerate a null dialog.
        try {
            this.dialog = new BottomSheetDialog(this.activity);
            SettingsBinding binding = (SettingsBinding)DataBindingUtil.inflate(this.activity.getLayoutInflater(), R.layout.vat_info_layout, null, false);
            binding.setUserModel(this.viewModel);
            binding.setSwitchHandler(new VatInfoSheetActions());
            binding.setListHandler(SessionManager.getInstance().getClient());
            binding.setSettingsHandler(this.model);
            this.dialog.setContentView(binding.getRoot());
            // design_bottom_sheet is the Material dialog's sheet container; clearing its
            // background leaves only the inflated layout's own background drawn.
            View bottomSheet = this.dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            // With collapse skipped, the sheet opens fully expanded and dragging it down hides it
            // rather than stopping at a collapsed height.
            this.dialog.getBehavior().setSkipCollapsed(true);
            this.dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            this.dialog.setOnDismissListener(NoOpDismissListener.INSTANCE);
            LayoutTransition tran = new LayoutTransition();
            // Only changes inside rowLayout are animated; parent layouts resize without animation.
            tran.setAnimateParentHierarchy(false);
            binding.rowLayout.setLayoutTransition(tran);
        } catch (Exception e) {
            Log.e("VatInfoSheet", "Failed to build VAT info sheet", e);
            this.dialog = null;
        }

    }

    public void dismissSheet() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    public void showSheet() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Holds the four VAT texts as observable fields that the layout reads through the getters.
     */
    public class VatInfoModel {
        private final ObservableField<String> titleData = new ObservableField<>();
        private final ObservableField<String> subtitleData = new ObservableField<>();
        private final ObservableField<String> feeData = new ObservableField<>();
        private final ObservableField<String> noteData = new ObservableField<>();

        public ObservableField<String> getSubtitleData() {
            return this.subtitleData;
        }

        public ObservableField<String> getFeeData() {
            return this.feeData;
        }

        public ObservableField<String> getNoteData() {
            return this.noteData;
        }

        public ObservableField<String> getTitleData() {
            return this.titleData;
        }

        /**
         * Values are copied as given, so a null field in VatInfo leaves the matching observable
         * null.
         */
        void bind(VatInfo info) {
            this.titleData.set(info.getTitle());
            this.subtitleData.set(info.getSubtitle());
            this.feeData.set(info.getFee());
            this.noteData.set(info.getNote());
        }
    }

    /**
     * Both actions only dismiss the dialog, so the sheet can be shown again with the same content.
     */
    public class VatInfoSheetActions {
        public void onClose() {
            VatInfoSheet.this.dismissSheet();
        }

        public void onCancel() {
            VatInfoSheet.this.dismissSheet();
        }
    }
}
