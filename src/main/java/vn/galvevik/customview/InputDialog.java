/*
 * A bottom-sheet dialog with one text field, built entirely in the constructor. Confirm dismisses
 * the sheet and then passes the entered text to the InputListener. The close icon only dismisses
 * and never calls the listener. show may be called again on the same instance, which keeps the
 * field's previous text.
 */
package vn.galvevik.customview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import vn.galvevik.sytario.R;

public class InputDialog {

    private InputListener listener;

    private BottomSheetDialog dialog;

    private EditText inputField;

    private Button confirmButton;

    public InputDialog(Activity activity, InputListener listener)
    {
        this.listener = listener;
        var dialog = new BottomSheetDialog(activity);
        this.dialog = dialog;
        dialog.setContentView(R.layout.dialog_input);
        // Clears the bottom-sheet container's background so only the layout's own background
        // shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.findViewById(R.id.ivDismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputDialog.this.dialog.dismiss();
            }
        });
        confirmButton = dialog.findViewById(R.id.btConfirm);
        inputField = dialog.findViewById(R.id.etInput);
        
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                var thisObj = InputDialog.this;
                // The sheet is dismissed before the listener runs. The listener always receives a
                // non-null string, which is empty when the field was empty or reading it threw.
                thisObj.dialog.dismiss();

                String confirmed = "";
                try {
                    String text = inputField.getText().toString();

                    if (!InputDialog.this.inputField.getText().toString().isEmpty()) {
                        confirmed = text;
                    }
                }
                catch (Exception e) {
                }
                thisObj.listener.onConfirm(confirmed);
            }
        });
    }

    public void show() 
    {
        dialog.show();
    }

    public static interface InputListener {
        
        void onConfirm(String confirmedInput);
    }
}
