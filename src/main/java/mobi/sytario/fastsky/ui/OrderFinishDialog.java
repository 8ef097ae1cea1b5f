/*
 * Dialog that shows a finished order's package name and code, taken from the "name" and "code"
 * arguments, and closes when the background is tapped.
 */
package mobi.sytario.fastsky.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseDialog;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import mobi.sytario.fastsky.R;

public class OrderFinishDialog extends BaseDialog {
    @BindView(value = 2114256973)
    TextView mTextViewPackageName;
    @BindView(value = 2114256971)
    TextView mTextViewOrderCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_order_finish, container);
        // Must run before the texts are set, since the two TextView fields stay null until binding
        // fills them.
        ButterKnife.bind(this, root);

        try {
            // Any exception while filling the texts is caught and ignored, so the dialog still
            // opens showing the layout's own texts.
            mTextViewPackageName.setText(getArguments().getString("name", ""));
            // R.string.orderCode serves as a format string, with the code filling its placeholder;
            // a missing code puts an empty string there.
            mTextViewOrderCode.setText(String.format(getString(R.string.orderCode), getArguments().getString("code", "")));
        } catch (Exception e) {

        }

        return root;
    }

    @OnClick(value = 2114256949)
    public void onClickBackground(View view) {
        // Exceptions thrown by dismiss are caught, so a tap on the background does not crash.
        try {
            dismiss();
        } catch (Exception e) {

        }
    }
}
