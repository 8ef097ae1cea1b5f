/*
 * Fills a card from a booking and a ride option: the booking gives start and end address
 * descriptions, a status message with a colour int, and a pickup time, and the ride option gives
 * an icon and an id text. setRequest() and setStatusInfo() store the value in fields inherited
 * from CardBindingBase, set a dirty bit and request a rebind. executeBindings() later takes and
 * clears the bits under the lock and writes only the views those bits cover. A null anywhere along
 * the booking chain leaves that value null or zero, which selects the string-resource fallbacks.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.common.Utils;
import app.fare.RideOption;
import model.BookingEntry;
import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.CurrentRequestCarData;

public class CarRequestStatusBinding extends CardBindingBase  {

    /**
     * Gives one view id the index 7, so mapBindings() places that view in bindings[7], the slot
     * the constructor casts to CardView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362036, 7);
    }
    // views
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;

    /**
     * Bits: 0x1 request, 0x2 status info, 0x8 rebind everything. Higher bits are set inside executeBindings() to
     * pick branches.
     */
    private long dirtyFlags = -1;

    public CarRequestStatusBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings() returns an 8-slot array that the private constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private CarRequestStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: this card registers no observables, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (CardView) bindings[7], (ImageView) bindings[3]);
        // Each view is captured from the bindings array and its tag reset to null; only the root
        // gets a new tag below, holding this binding.
        this.imageView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        root.setTag(2131362103, this);
        // Sets dirtyFlags to 0x8, which both masks 0x9 and 0xa in executeBindings() include, so
        // the first pass binds every view even if neither setter has been called.
        invalidateAll();
    }

    @Override
    public void setStatusInfo(RideOption StatusInfo) {
        // The field is written outside the lock and only the bit inside it; executeBindings()
        // reads mStatusInfo after taking the bits, so it sees the latest value stored before that
        // pass.
        this.mStatusInfo = StatusInfo;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setContext(Context Context) {
    }
    @Override
    public void setRequest(BookingEntry Request) {
        // Bit 0x1 falls under mask 0x9 only, so a new request redoes every booking-derived view
        // but leaves the icon and id text alone.
        this.mRequest = Request;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and triggers another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BookingEntry request = mRequest;
        RideOption statusInfo = mStatusInfo;
        java.lang.String requestRequestStateCarDataMsg = null;
        AddressObj requestRequestStateCarDataEndLocationData = null;
        java.lang.String requestRequestStateCarDataEndLocationDataDescription = null;
        CurrentRequestCarData requestRequestStateCarData = null;
        int requestRequestStateCarDataStatusColorRes = 0;
        java.lang.String requestRequestStateCarDataStartLocationDataDescription = null;
        AddressObj requestRequestStateCarDataStartLocationData = null;
        boolean requestRequestStateCarDataEndLocationDataDescriptionNotEmpty = false;
        boolean requestRequestStateCarDataStartLocationDataDescriptionNotEmpty = false;
        boolean requestRequestStateCarDataPickupDateTimeIsZero = false;
        java.lang.String statusInfoId = null;
        Drawable statusInfoIcon = null;
        BookingEntry.Booking requestRequestState = null;
        long requestRequestStateCarDataPickupDateTime = 0;

        // Mask 0x9 means a new request or a full rebind. Each read below checks for null first, so
        // a missing request, booking, car data or address leaves its value null, or 0 for the
        // colour and the pickup time.
        if ((dirtyFlags & 0x9L) != 0) {


                if (request != null) {
                    // read request.RequestState
                    requestRequestState = request.getBooking();
                }


            if (requestRequestState != null) {
                // read request.RequestState.CarData
                requestRequestStateCarData = requestRequestState.getRequest();
            }


            if (requestRequestStateCarData != null) {
                // read request.RequestState.CarData.Msg
                requestRequestStateCarDataMsg = requestRequestStateCarData.getMsg();
                // read request.RequestState.CarData.EndLocationData
                requestRequestStateCarDataEndLocationData = requestRequestStateCarData.getEndLocationData();
                // read request.RequestState.CarData.statusColorRes
                requestRequestStateCarDataStatusColorRes = requestRequestStateCarData.getStatusColorRes();
                // read request.RequestState.CarData.StartLocationData
                requestRequestStateCarDataStartLocationData = requestRequestStateCarData.getStartLocationData();
                // read request.RequestState.CarData.PickupDateTime
                requestRequestStateCarDataPickupDateTime = requestRequestStateCarData.getPickupDateTime();
            }


            if (requestRequestStateCarDataEndLocationData != null) {
                // read request.RequestState.CarData.EndLocationData.Description
                requestRequestStateCarDataEndLocationDataDescription = requestRequestStateCarDataEndLocationData.getDescription();
            }


            if (requestRequestStateCarDataStartLocationData != null) {
                // read request.RequestState.CarData.StartLocationData.Description
                requestRequestStateCarDataStartLocationDataDescription = requestRequestStateCarDataStartLocationData.getDescription();
            }


            // PickupDateTime == 0
            requestRequestStateCarDataPickupDateTimeIsZero = requestRequestStateCarDataPickupDateTime == 0L;
            // Bits 0x80 and 0x40 record the pickup branch; only 0x40 is tested later, to decide
            // whether formatDateTime() runs.
            if((dirtyFlags & 0x9L) != 0) {
                if(requestRequestStateCarDataPickupDateTimeIsZero) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            // !TextUtils.isEmpty(...Description)
            requestRequestStateCarDataEndLocationDataDescriptionNotEmpty = !TextUtils.isEmpty(requestRequestStateCarDataEndLocationDataDescription);
            requestRequestStateCarDataStartLocationDataDescriptionNotEmpty = !TextUtils.isEmpty(requestRequestStateCarDataStartLocationDataDescription);
            if((dirtyFlags & 0x9L) != 0) {
                if(requestRequestStateCarDataEndLocationDataDescriptionNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(requestRequestStateCarDataStartLocationDataDescriptionNotEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }

        // Mask 0xa means a new ride option or a full rebind; a null option leaves the icon and id
        // null, which clears the image and the text.
        if ((dirtyFlags & 0xaL) != 0 && statusInfo != null) {
            // read statusInfo.Id
            statusInfoId = statusInfo.getId();
            // read statusInfo.Icon
            statusInfoIcon = statusInfo.getIcon();
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // empty descriptions fall back to a string resource
            if (!requestRequestStateCarDataEndLocationDataDescriptionNotEmpty) {
                // Both fallbacks use the same resource: an empty start description with an end of
                // "Airport" shows the resource text in mboundView1 and "Airport" in mboundView2.
                requestRequestStateCarDataEndLocationDataDescription = mboundView2.getResources().getString(2131952432);
            }
            if (!requestRequestStateCarDataStartLocationDataDescriptionNotEmpty) {
                requestRequestStateCarDataStartLocationDataDescription = mboundView1.getResources().getString(2131952432);
            }
        }
        else {
            requestRequestStateCarDataEndLocationDataDescription = null;
            requestRequestStateCarDataStartLocationDataDescription = null;
        }

        // PickupDateTime == 0 ? string resource : formatted PickupDateTime
        java.lang.String requestRequestStateCarDataPickupDateTimeText = ((dirtyFlags & 0x40L) != 0) ? (Utils.formatDateTime(requestRequestStateCarDataPickupDateTime)) : (null);
        if ((dirtyFlags & 0x9L) != 0) {
            if (requestRequestStateCarDataPickupDateTimeIsZero) {
                requestRequestStateCarDataPickupDateTimeText = mboundView6.getResources().getString(2131952414);
            }
        }
        else {
            requestRequestStateCarDataPickupDateTimeText = null;
        }

        if ((dirtyFlags & 0xaL) != 0) {

            this.imageView.setImageDrawable(statusInfoIcon);
            BindingAdapters.setText(this.mboundView4, statusInfoId);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            BindingAdapters.setText(this.mboundView1, requestRequestStateCarDataStartLocationDataDescription);
            BindingAdapters.setText(this.mboundView2, requestRequestStateCarDataEndLocationDataDescription);
            // A null car data chain leaves the colour at 0, which setTextColor() reads as a fully
            // transparent colour.
            this.mboundView5.setTextColor(requestRequestStateCarDataStatusColorRes);
            BindingAdapters.setText(this.mboundView5, requestRequestStateCarDataMsg);
            BindingAdapters.setText(this.mboundView6, requestRequestStateCarDataPickupDateTimeText);
        }
    }



    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x8 already falls under both masks, so any bits it drops
            // would be applied anyway.
            dirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
