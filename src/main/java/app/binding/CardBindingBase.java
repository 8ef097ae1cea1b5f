/*
 * Holds what card bindings share: the card and image views a subclass constructor passes in, and
 * the request and status values that the abstract setters store for the subclass's
 * executeBindings() to read.
 */
package app.binding;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.fare.RideOption;
import model.BookingEntry;

public abstract class CardBindingBase extends ViewDataBinding {
    public final CardView cardView;
    public final ImageView imageView;
    protected BookingEntry mRequest;
    protected RideOption mStatusInfo;

    protected CardBindingBase(Object bindingComponent, View root, int localFieldCount
        , CardView cardView, ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
    }
    public abstract void setStatusInfo(RideOption StatusInfo);

    public abstract void setContext(Context Context);
    public abstract void setRequest(BookingEntry Request);

}
