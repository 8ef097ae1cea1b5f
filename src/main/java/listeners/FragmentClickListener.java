package listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * A click action on a fragment. Action 1 dismisses it, so the fragment must then be a
 * DialogFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {

    public final Fragment fragment;

    public final int action;

    public FragmentClickListener(Fragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            ((DialogFragment) fragment).dismiss();
        }
    }
}
