package bookingui;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.binding2.InsuranceFormBinding;
import app.fare.VatInfo;
import app.session.DataCache;
import app.session.SessionManager;
import booking.BookingViewModel;
import mobi.sytario.bottomsheet.R;

/**
 * V2 twin of booking.ui.VatInfoSheet: the "more options" sheet (note for the driver, insurance
 * switch) with the VAT texts taken from the cached "fcb.option.vat-info" entry.
 */
public class BookingOptionsSheet {
    private final Activity activity;
    private final BookingViewModel viewModel;
    private BottomSheetDialog dialog;
    private final VatInfoModel model;

    public BookingOptionsSheet(Activity activity, BookingViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.model = new VatInfoModel();
        // Without a cached entry a default VatInfo is bound.
        JsonElement optionJson = DataCache.getInstance().get("fcb.option.vat-info");
        VatInfo option = optionJson != null ? new Gson().fromJson(optionJson, VatInfo.class) : new VatInfo();
        this.model.bind(option);

        // Exceptions while building are swallowed, and dismiss tolerates a null dialog.
        try {
            this.dialog = new BottomSheetDialog(this.activity);
            InsuranceFormBinding binding = DataBindingUtil.inflate(this.activity.getLayoutInflater(),
                    R.layout.fcb_dialog_booking_more_options_v2, null, false);
            binding.setViewModel(this.viewModel);
            binding.setActionHandler(new SheetActions());
            binding.setOptions(SessionManager.getInstance().getClient());
            binding.setStrings(this.model);
            this.dialog.setContentView(binding.getRoot());
            View bottomSheet = this.dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            this.dialog.getBehavior().setSkipCollapsed(true);
            this.dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            LayoutTransition tran = new LayoutTransition();
            tran.setAnimateParentHierarchy(false);
            binding.rootLayout.setLayoutTransition(tran);
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /** The VAT texts, as FormBindingImpl reads them. */
    public static class VatInfoModel {
        private final ObservableField<String> title = new ObservableField<>();
        private final ObservableField<String> subtitle = new ObservableField<>();
        private final ObservableField<String> fee = new ObservableField<>();
        private final ObservableField<String> note = new ObservableField<>();

        public ObservableField<String> getTitle() {
            return this.title;
        }

        public ObservableField<String> getSubtitle() {
            return this.subtitle;
        }

        public ObservableField<String> getFee() {
            return this.fee;
        }

        public ObservableField<String> getNote() {
            return this.note;
        }

        void bind(VatInfo info) {
            this.title.set(info.getTitle());
            this.subtitle.set(info.getSubtitle());
            this.fee.set(info.getFee());
            this.note.set(info.getNote());
        }
    }

    /** Close and cancel both only dismiss the sheet. */
    public class SheetActions {
        public void onClose() {
            BookingOptionsSheet.this.dismiss();
        }

        public void onCancel() {
            BookingOptionsSheet.this.dismiss();
        }
    }
}
