/*
 * Wraps a BottomSheetDialog whose content is the rent base layout, bound to this object so the
 * layout can read the shared messages field. The show, dismiss and isShowing methods pass straight
 * through to the dialog.
 */
package mobi.sytario.fcb.rent;

import android.app.Activity;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.binding2.RentBaseBinding;
import mobi.sytario.mama.R;

public class SheetDialog {

    private BottomSheetDialog dialog;
    private ObservableField<String> messages;
    public ObservableField<String> getMessages() {
        return messages;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
    public void dismiss() {
        dialog.dismiss();
    }
    public void show() {
        dialog.show();
    }

    SheetDialog(Activity activity, ObservableField<String> messages) {
        // If an exception occurs before the dialog is created, dialog stays null and the
        // delegating methods throw NullPointerException.
        try {

            this.messages = messages;
            dialog = new BottomSheetDialog(activity);

            // This wrapper serves as the view model, so layout expressions reach getMessages.
            RentBaseBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.layout_rent_base, null, false);
            binding.setViewModel(this);

            dialog.setContentView(binding.getRoot());
            // clear the default sheet background
            dialog.getWindow().findViewById(R.id.container).setBackgroundResource(android.R.color.transparent);
        }catch (Exception e){}
    }
}
