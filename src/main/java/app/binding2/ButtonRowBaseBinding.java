/*
 * Abstract binding base for a row layout: it keeps the container and two text views as public
 * final references, and declares setters for a booking view model and a dismiss handler that
 * subclasses store in the protected fields and turn into view updates.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import booking.ui2.BookingGuide;
import booking.BookingViewModel;

public abstract class ButtonRowBaseBinding extends ViewDataBinding  {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @Nullable
    protected BookingViewModel viewModel;
    @Nullable
    protected BookingGuide.DismissHandler presenter;

    /**
     * localFieldCount goes to the base binding, which sizes its table of observed fields from it;
     * ProgressRowAltBinding passes 1.
     */
    protected ButtonRowBaseBinding(Object DataBindingComponent, View Root, int localFieldCount, ImageButton arrowButton, ImageView circle, FrameLayout container, TextView firstText, TextView secondText) {
        super(DataBindingComponent, Root, localFieldCount);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewModel(@Nullable BookingViewModel Model);

    public abstract void setPresenter(@Nullable BookingGuide.DismissHandler Presenter);
}
