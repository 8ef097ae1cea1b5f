/*
 * Holder for a booking card in MixedAdapter, backed by a data-binding layout. bind receives a
 * BookingEntry and looks up the ride option matching the request's fare method and type. It hands
 * the context, entry and option to the binding, then makes the card open the booking through
 * BookingClickListener.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.CardBindingBase;
import app.common.Utils;
import app.fare.RideOption;
import model.BookingEntry;

import mobi.sytario.core.FastMamaApplication;

public class FareViewHolder extends MixedAdapter.BindableHolder {

    private CardBindingBase binding;

    private FareViewHolder(CardBindingBase cardBindingBase) {
        super(cardBindingBase.getRoot());
        this.binding = cardBindingBase;
    }

    public static FareViewHolder create(ViewGroup viewGroup) {
        // The private constructor forces creation through this factory, which keeps the root view
        // and its generated binding paired.
        return new FareViewHolder((CardBindingBase) DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), 2131558581, viewGroup, false));
    }

    @Override // BaseViewHolder
    public void bind(Object obj) {
        BookingEntry bookingEntry = (BookingEntry) obj;
        // The ride option lookup uses the application context, not the item view's context.
        RideOption serviceTypeItem = Utils.getServiceTypeItem(FastMamaApplication.getInstance().getApplicationContext(), bookingEntry.getBooking().getRequest().getFareMethod(), bookingEntry.getBooking().getRequest().getType());
        this.binding.setContext(itemView.getContext());
        this.binding.setRequest(bookingEntry);
        this.binding.setStatusInfo(serviceTypeItem);
        this.binding.cardView.setOnClickListener(new BookingClickListener(this, bookingEntry));
    }
}
