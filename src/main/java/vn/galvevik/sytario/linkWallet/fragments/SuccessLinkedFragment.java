/*
 * Shows the success page of the linking flow. Its one action, onClickNext, is bound to the Next
 * button and finishes the host activity, for which LinkVimoActivity has already set RESULT_OK.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.galvevik.sytario.R;

public class SuccessLinkedFragment extends Fragment {
    public SuccessLinkedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558543, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.vimo_next)
    public void onClickNext() {
        this.getActivity().finish();
    }
}
