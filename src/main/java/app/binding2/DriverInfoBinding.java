/*
 * Declares a data-binding base whose subclass applies the driver data and a dismiss handler
 * through the two abstract setters, while the four views are passed in once through the
 * constructor and exposed as final fields.
 */
package app.binding2;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.driver.schedule.DriverInfoFragment;
import de.hdodenhof.circleimageview.CircleImageView;
import vn.galvevik.common.objects.DriverInfoData;

/**
 * DataBinding for displaying the driver's photo, rating and two text fields.
 */
public abstract class DriverInfoBinding extends ViewDataBinding {

    /**
     * Protected so the subclass's setDriverInfo can store the value and read it back when it
     * refreshes the views.
     */
    protected DriverInfoData driverInfo;
    public abstract void setDriverInfo(DriverInfoData driverInfo);

    protected DriverInfoFragment.DismissHandler listener;
    public abstract void setListener(DriverInfoFragment.DismissHandler listener);

    public final CircleImageView avatarImage;
    public final RatingBar ratingBar;
    public final TextView nameView;
    public final TextView phoneView;

    /**
     * localFieldCount goes straight to ViewDataBinding; the view references come already resolved
     * from the subclass.
     */
    protected DriverInfoBinding(Object bindingComponent, View root, int localFieldCount,
            CircleImageView avatarImage, RatingBar ratingBar, TextView nameView, TextView phoneView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.ratingBar = ratingBar;
        this.nameView = nameView;
        this.phoneView = phoneView;
    }
}
