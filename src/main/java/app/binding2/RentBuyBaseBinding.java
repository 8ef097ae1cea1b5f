/*
 * Abstract binding base that holds four views of a sheet layout (root frame, round avatar, rating
 * bar and name text) and three bound inputs: a booking view model, a bottom-sheet action listener
 * and a Context. Subclasses implement the three setters, store the values in these protected
 * fields and read them back when they rebind the views.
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

import booking.BookingViewModel;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

public abstract class RentBuyBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView nameView;
    protected BookingViewModel viewModel;
    protected FcbMainActivityV2.BottomSheetActions listener;
    protected Context context;

    /**
     * The four views come from the subclass's mapped bindings array. They are final, so they stay
     * fixed for the binding's lifetime.
     */
    protected RentBuyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout rootFrame
            , CircleImageView avatarView
            , RatingBar ratingBar
            , TextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.avatarView = avatarView;
        this.ratingBar = ratingBar;
        this.nameView = nameView;
    }

    public abstract void setViewModel(@Nullable BookingViewModel viewModel);

    public abstract void setListener(@Nullable FcbMainActivityV2.BottomSheetActions listener);

    public abstract void setContext(@Nullable Context context);

}
