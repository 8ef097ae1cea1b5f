/*
 * Declares the main screen's views and three binding variables for a subclass to fill. Besides
 * plain views it keeps ProfileHeaderBinding and FcbHeaderBinding objects, so the included layouts'
 * views and variables are reached through them rather than through this class. The constructor
 * only assigns its positional arguments. The context, user model and click handler are changed
 * through the abstract setters.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

/**
 * Base class for the main activity layout. layoutAcceptRequest and layoutRequesting hold the
 * bindings of included layouts, not plain views.
 */
public abstract class MainActivityBinding2 extends ViewDataBinding {

    /**
     * The fields are final, so a binding always points at the views it was built with.
     */
    public final de.hdodenhof.circleimageview.CircleImageView avatarImage;
    public final android.widget.LinearLayout headerLayout;
    public final android.widget.ImageView wrapperLayout;
    public final ProfileHeaderBinding layoutAcceptRequest;
    public final mobi.sytario.fcb.ui.VisibleCallBackLinearLayout contentLayout;
    public final FcbHeaderBinding layoutRequesting;
    public final TextView nameText;
    public final android.widget.FrameLayout footerFrame;
    public final android.widget.LinearLayout footerLayout;
    // variables
    protected Context mContext;
    /**
     * Variables stay null until their setter is called.
     */
    protected BookingViewModel mUserModel;
    protected FcbMainActivity.ClickHandler mNavHandler;
    /**
     * Both include bindings are stored as given, so a null argument leaves that final field null
     * for the binding's lifetime.
     */
    protected MainActivityBinding2(Object bindingComponent, View root, int localFieldCount, de.hdodenhof.circleimageview.CircleImageView avatarImage, android.widget.LinearLayout headerLayout, android.widget.ImageView wrapperLayout, ProfileHeaderBinding layoutAcceptRequest, mobi.sytario.fcb.ui.VisibleCallBackLinearLayout contentLayout, FcbHeaderBinding layoutRequesting, TextView nameText, android.widget.FrameLayout footerFrame, android.widget.LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        this.wrapperLayout = wrapperLayout;
        this.layoutAcceptRequest = layoutAcceptRequest;
        this.contentLayout = contentLayout;
        this.layoutRequesting = layoutRequesting;
        this.nameText = nameText;
        this.footerFrame = footerFrame;
        this.footerLayout = footerLayout;
    }

    public abstract void setContext(Context Context);

    public abstract void setNavHandler(FcbMainActivity.ClickHandler NavHandler);

    public abstract void setUserModel(BookingViewModel UserModel);

}
