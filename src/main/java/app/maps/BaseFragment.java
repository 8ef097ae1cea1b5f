/*
 * Abstract Fragment base that adds only a static initialized flag, shared by every subclass and
 * starting false.
 */
package app.maps;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public static boolean initialized = false;
}
