/*
 * Supplies ButterKnife setters that apply one value across a group of bound views, and a helper
 * that walks a fragment tree and dismisses each dialog fragment in it.
 */
package app.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import java.util.List;

public class BindingUtils {
    /**
     * True shows the view and false uses GONE, so a hidden view takes no layout space; a null
     * Boolean fails on unboxing.
     */
    public final static ButterKnife.Setter<View, Boolean> visibilitySetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * Unboxes the Integer resource id, so a null value throws.
     */
    public final static ButterKnife.Setter<ImageView, Integer> imageResourceSetter = new ButterKnife.Setter<ImageView, Integer>() {
        @Override
        public void set(ImageView view, Integer value, int index) {
            (view).setImageResource(((int) value));
        }
    };
    public final static ButterKnife.Setter<ImageView, Drawable> imageDrawableSetter = new ButterKnife.Setter<ImageView, Drawable>() {
        @Override
        public void set(ImageView view, Drawable value, int index) {
            (view).setImageDrawable(value);
        }
    };

    public final static ButterKnife.Setter<TextView, String> textSetter = new ButterKnife.Setter<TextView, String>() {
        @Override
        public void set(TextView view, String value, int index) {
            (view).setText(value);
        }
    };

    /**
     * Walks depth-first, handling a fragment and then its child manager, so nested dialogs are
     * dismissed too. dismissAllowingStateLoss still works after state has been saved. Any
     * exception stops the walk silently, which leaves the fragments after it untouched.
     */
    public static void resumeFragments(FragmentManager fragmentManager) {
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
                // The recursion reaches dialogs that live inside child fragments, at any depth.
                FragmentManager childManager = fragment.getChildFragmentManager();
                if (childManager != null) {
                    resumeFragments(childManager);
                }
            }
        } catch (Exception ignored) {
        }
    }

}
