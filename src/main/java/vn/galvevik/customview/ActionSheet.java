/*
 * Wraps a Material bottom sheet dialog that holds cancel, alternative and primary buttons and
 * reports the two action buttons to a listener. The constructor inflates the layout and wires all
 * three buttons, so show can be called right away. Every button closes the sheet first; only the
 * alternative and primary buttons then call the listener's secondary or primary method.
 */
package vn.galvevik.customview;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import vn.galvevik.sytario.R;

public class ActionSheet {
    private ActionSheetListener listener;
    private BottomSheetDialog dialog;

    public ActionSheet(Activity context, ActionSheetListener listener) {
        this.listener = listener;
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.action_sheet);
        // Clears the background of the bottom sheet's container so that only the inflated layout's
        // own background is drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        // Cancel only dismisses, and the listener is not told.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_alternative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActionSheet.this.listener.onSecondaryAction();
            }
        });
        dialog.findViewById(R.id.btn_primary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActionSheet.this.listener.onPrimaryAction();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public static interface ActionSheetListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
