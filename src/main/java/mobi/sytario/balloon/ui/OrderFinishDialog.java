/*
 * Inflates the dialog layout into the container and binds two text views. It fills them from the
 * "name" and "code" arguments, placing the code into a format string resource. Tapping the
 * background dismisses the dialog.
 */
package mobi.sytario.balloon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseDialog;

import mobi.sytario.balloon.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class OrderFinishDialog extends BaseDialog {
	@BindView(R.id.txt_package_name)
	TextView mTextViewPackageName;
	@BindView(R.id.txt_order_success_code)
	TextView mTextViewOrderCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(2063990802, container);
		ButterKnife.bind(this, view);
		// Any exception while filling the texts, such as from null arguments, is swallowed, and
		// the view is returned with whatever text was already set.
		try {
			mTextViewPackageName.setText(this.getArguments().getString("name", ""));
			mTextViewOrderCode.setText(String.format(this.getString(2064121873), this.getArguments().getString("code", "")));
		} catch (Exception e) {
		}
		return view;
	}

	@OnClick
	public void onClickBackground(View view) {
		// An exception from dismiss is ignored, so a failed dismiss does nothing visible.
		try {
			dismiss();
		} catch (Exception e) {
		}
	}
}
