package vn.galvevik.sytario;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments in this package. It adds nothing to androidx's Fragment: its subclasses
 * use only Fragment's own members.
 */
public class BaseFragment extends Fragment {
}
