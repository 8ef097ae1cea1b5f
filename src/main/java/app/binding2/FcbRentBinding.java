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

import rental.RentModel;

import app.settings.AppConfigStore;

/**
 * Base class for the rent screen layout. It exposes thirteen views and holds seven variables,
 * including two adapters and a page title.
 */
public abstract class FcbRentBinding extends ViewDataBinding {

    public final de.hdodenhof.circleimageview.CircleImageView avatarImage;
    public final android.widget.ImageButton backButton;
    public final android.widget.ImageView image10;
    public final TextView nameText;
    public final android.widget.TextView phoneText;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final androidx.recyclerview.widget.RecyclerView gridView;
    public final android.widget.TextView priceText;
    public final android.widget.TextView dateText;
    public final android.widget.FrameLayout footerFrame;
    public final android.widget.TextView totalText;
    public final android.widget.TextView feeText;
    public final android.widget.TextView noteText;
    // variables
    protected Context mContext;
    /**
     * Protected so that an implementing subclass can read them when it binds.
     */
    protected RentModel mRentModel;
    protected mobi.sytario.fcb.rent.FcbRentActivity.RentActions mRentHandler;
    protected AppConfigStore mListHandler;
    protected mobi.sytario.fcb.rent.PackageAdapter mActionHandler;
    protected mobi.sytario.fcb.rent.RouteListAdapter mDataHandler;
    protected String mPageTitle;
    /**
     * Views are matched by position, so an implementing subclass must pass all of them in exactly
     * this order, including the layouts not kept as fields.
     */
    protected FcbRentBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout car9, CircleImageView avatarImage, android.widget.ImageButton backButton, android.widget.ImageView image10, TextView nameText, androidx.constraintlayout.widget.ConstraintLayout constraint1, android.widget.TextView phoneText, androidx.recyclerview.widget.RecyclerView listView, androidx.recyclerview.widget.RecyclerView gridView, android.widget.TextView priceText, android.widget.TextView dateText, android.widget.FrameLayout footerFrame, android.widget.TextView totalText, android.widget.TextView feeText, android.widget.TextView noteText, android.widget.LinearLayout tabLayout, android.widget.LinearLayout tabs, android.widget.ScrollView txtListNote, androidx.core.widget.NestedScrollView txtPrice) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.backButton = backButton;
        this.image10 = image10;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.listView = listView;
        this.gridView = gridView;
        this.priceText = priceText;
        this.dateText = dateText;
        this.footerFrame = footerFrame;
        this.totalText = totalText;
        this.feeText = feeText;
        this.noteText = noteText;
    }

    public abstract void setContext(Context Context);

    public abstract void setListHandler(AppConfigStore ListHandler);

    public abstract void setActionHandler(mobi.sytario.fcb.rent.PackageAdapter ActionHandler);

    public abstract void setRentHandler(mobi.sytario.fcb.rent.FcbRentActivity.RentActions RentHandler);

    public abstract void setPageTitle(String pageTitle);

    public abstract void setDataHandler(mobi.sytario.fcb.rent.RouteListAdapter DataHandler);

    public abstract void setRentModel(RentModel RentModel);

}
