/*
 * Declares the abstract binding for layouts with a negative button, a positive button and a frame
 * container, plus a title value that each subclass binds in its own way.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {

    protected String mTitle;

    public final Button negativeButton;
    public final Button positiveButton;
    public final FrameLayout container;

    /**
     * The frame layout argument is kept under the name container.
     */
    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button negativeButton, Button positiveButton, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.container = frameLayout;
    }

    public abstract void setTitle(String title);
}
