/*
 * A bottom sheet offering contact and share. Each option calls the matching method on the
 * listener, then dismisses the sheet. The listener interface declares no methods and is cast to
 * UserProfileActivity. So the listener passed in must be a UserProfileActivity, or a click throws
 * ClassCastException.
 */
package vn.galvevik.customview;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import vn.galvevik.sytario.R;
import vn.galvevik.sytario.UserProfileActivity;

public class ProfileOptionsSheet {

    private BottomSheetDialog dialog;
    
    private ProfileOptionsListener listener;

    public ProfileOptionsSheet(Context context, ProfileOptionsListener listener)
    {
        this.listener = listener;
        var _dialog = new BottomSheetDialog(context);
        dialog = _dialog;

        _dialog.setContentView(R.layout.dialog_profile_options);
        _dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(
            android.R.color.transparent);

        _dialog.findViewById(R.id.contact).setOnClickListener(view -> {
            ((UserProfileActivity) listener).onContactSelected();
            dialog.dismiss();
        });

        _dialog.findViewById(R.id.share).setOnClickListener(view -> {
            ((UserProfileActivity) listener).onShareSelected();
            dialog.dismiss();
        });
    }

    public void show()
    {
        dialog.show();
    }

    public static interface ProfileOptionsListener {}
}
