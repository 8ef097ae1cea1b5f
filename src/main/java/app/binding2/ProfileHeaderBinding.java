/*
 * Abstract binding base for a profile header that exposes a container, a circular avatar, a rating
 * bar and a name text view as public final references. It holds a view model, a
 * FcbMainActivity.ClickHandler and a Context in protected fields, and subclasses fill these
 * through the three abstract setters.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView nameText;
    /**
     * Set through the abstract setters; all three may be null, so subclasses must handle their
     * absence.
     */
    @Nullable
    protected BookingViewModel viewModel;
    @Nullable
    protected FcbMainActivity.ClickHandler listener;
    @Nullable
    protected Context context;


    /**
     * The four views are stored as passed, and localFieldCount sizes the observed-field table in
     * the base binding.
     */
    protected ProfileHeaderBinding(Object DataBindingComponent, View Root, int localFieldCount, FrameLayout container, CircleImageView avatar, RatingBar ratingBar, TextView nameText) {
        super(DataBindingComponent, Root, localFieldCount);
        this.container = container;
        this.avatar = avatar;
        this.ratingBar = ratingBar;
        this.nameText = nameText;
    }

    public abstract void setViewModel(@Nullable BookingViewModel Model);

    public abstract void setListener(@Nullable FcbMainActivity.ClickHandler Listener);

    public abstract void setContext(@Nullable Context Context);
}
