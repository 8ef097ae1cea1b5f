/*
 * Declares the view fields and binding variables of a rent screen layout: an avatar, payment and
 * promo views, recycler views for packages and routes, and header, date and total texts. The
 * constructor takes the views by position and assigns thirteen to public final fields. A subclass
 * implements the seven abstract setters that fill the protected variables: the context, the rent
 * model, the rent actions, the config store, two adapters and the page title.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.sytario.fcb.rent.FcbRentActivity;

import viewmodel.RentViewModel;

import app.settings.AppConfigStore;

public abstract class FcbRentBinding extends ViewDataBinding {

    public final de.hdodenhof.circleimageview.CircleImageView avatarImage;
    public final android.widget.ImageButton bookIconButton;
    public final android.widget.ImageView paymentMethodIcon;
    public final TextView paymentMethodText;
    public final android.widget.TextView promoHeader;
    public final androidx.recyclerview.widget.RecyclerView packageList;
    public final androidx.recyclerview.widget.RecyclerView routeList;
    public final android.widget.TextView headerText;
    public final android.widget.TextView dateText;
    public final android.widget.FrameLayout footerFrame;
    public final android.widget.TextView totalText;
    public final android.widget.TextView promoText;
    public final android.widget.TextView packageText;
    // variables
    protected Context mContext;
    /**
     * The variables stay null until their setters run. mPageTitle is a plain String, so only
     * setPageTitle can change it and trigger an update.
     */
    protected RentViewModel mRentModel;
    protected mobi.sytario.fcb.rent.FcbRentActivity.RentActions mRentHandler;
    protected AppConfigStore mListHandler;
    protected mobi.sytario.fcb.rent.PackageAdapter mActionHandler;
    protected mobi.sytario.fcb.rent.RouteListAdapter mDataHandler;
    protected String mPageTitle;
    /**
     * Arguments are positional. promoHeader, headerText, dateText, totalText, promoText and
     * packageText are all TextViews, so swapping two of them still compiles but binds the wrong
     * view.
     */
    protected FcbRentBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout car9, CircleImageView avatarImage, android.widget.ImageButton bookIconButton, android.widget.ImageView paymentMethodIcon, TextView paymentMethodText, androidx.constraintlayout.widget.ConstraintLayout constraint1, android.widget.TextView promoHeader, androidx.recyclerview.widget.RecyclerView packageList, androidx.recyclerview.widget.RecyclerView routeList, android.widget.TextView headerText, android.widget.TextView dateText, android.widget.FrameLayout footerFrame, android.widget.TextView totalText, android.widget.TextView promoText, android.widget.TextView packageText, android.widget.LinearLayout tabLayout, android.widget.LinearLayout tabs, android.widget.ScrollView txtListNote, androidx.core.widget.NestedScrollView txtPrice) {
        // localFieldCount tells ViewDataBinding how many observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.bookIconButton = bookIconButton;
        this.paymentMethodIcon = paymentMethodIcon;
        this.paymentMethodText = paymentMethodText;
        this.promoHeader = promoHeader;
        this.packageList = packageList;
        this.routeList = routeList;
        this.headerText = headerText;
        this.dateText = dateText;
        this.footerFrame = footerFrame;
        this.totalText = totalText;
        this.promoText = promoText;
        this.packageText = packageText;
    }

    /**
     * Setters are abstract, so the subclass decides which views each new value updates.
     */
    public abstract void setContext(Context Context);

    public abstract void setListHandler(AppConfigStore ListHandler);

    public abstract void setActionHandler(mobi.sytario.fcb.rent.PackageAdapter ActionHandler);

    public abstract void setRentHandler(mobi.sytario.fcb.rent.FcbRentActivity.RentActions RentHandler);

    /**
     * The title is passed as text, not as a resource id.
     */
    public abstract void setPageTitle(String pageTitle);

    public abstract void setDataHandler(mobi.sytario.fcb.rent.RouteListAdapter DataHandler);

    public abstract void setRentModel(RentViewModel RentModel);

}
