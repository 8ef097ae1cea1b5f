/*
 * Makes the keyboard's done action on the OTP field submit through Step2Fragment's
 * nextClickListener, the same path as tapping Next. It returns false for any other action, so
 * default handling continues.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

class Step2EditorActionListener implements TextView.OnEditorActionListener {
    final Step2Fragment fragment;

    Step2EditorActionListener(Step2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.nextClickListener.onClick(textView);
            return true;
        } else {
            return false;
        }
    }
}
