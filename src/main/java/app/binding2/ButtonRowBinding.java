/*
 * Abstract binding base for a row layout: it keeps the container and two text views as public
 * final references, and declares setters for a view model and a GuideDismisser presenter that
 * subclasses such as ProgressRowBinding store in the protected fields and turn into view updates.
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

import booking.ui.BookingGuide;
import mobi.sytario.bottomsheet.BookingViewModel;

public abstract class ButtonRowBinding extends ViewDataBinding  {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @Nullable
    protected BookingViewModel viewModel;
    @Nullable
    protected BookingGuide.GuideDismisser presenter;

    /**
     * localFieldCount goes to the base binding, which sizes its table of observed fields from it;
     * ProgressRowBinding passes 1.
     */
    protected ButtonRowBinding(Object DataBindingComponent, View Root, int localFieldCount, ImageButton arrowButton, ImageView circle, FrameLayout container, TextView firstText, TextView secondText) {
        super(DataBindingComponent, Root, localFieldCount);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewModel(@Nullable BookingViewModel Model);

    public abstract void setPresenter(@Nullable BookingGuide.GuideDismisser Presenter);
}
