/*
 * Declares the abstract binding for a rent form with an image, a text input and a status label,
 * and keeps the SheetDialog that subclasses bind through setViewModel.
 */
package app.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mobi.sytario.fcb.rent.SheetDialog;

public abstract class RentBaseBinding extends ViewDataBinding {

    protected SheetDialog mViewModel;

    public final ImageView imageView;
    public final EditText inputField;
    public final TextView statusText;

    protected RentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, EditText inputField, LinearLayout linearLayout3,
        TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.inputField = inputField;
        this.statusText = statusText;
    }

    /**
     * Implementations store the dialog and schedule a rebind so its state reaches the views.
     */
    public abstract void setViewModel(SheetDialog viewModel);
}
