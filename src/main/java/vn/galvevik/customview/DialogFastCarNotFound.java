/*
 * Car-not-found dialog with close and call-taxi buttons and no callback. Binding in onCreateView
 * attaches the two click handlers, which call super.dismiss directly and so bypass this class's
 * dismiss override.
 */
package vn.galvevik.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uibase.BaseDialogFragment;
import vn.galvevik.sytario.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class DialogFastCarNotFound extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fast_car_not_found, container);
        // Binding attaches the handlers below to the root view, the close button and the taxi
        // button.
        ButterKnife.bind(this, view);
        return view;
    }

    // Each of these ends by throwing a NullPointerException after dismissing
    @Override
    public void dismiss() {
        super.dismiss();
        throw null;
    }

    @OnClick
    public void onClickBackground(View v) {
        super.dismiss();
        throw null;
    }

    @OnClick
    public void onClickCallTaxi(View v) {
        super.dismiss();
        throw null;
    }
}
