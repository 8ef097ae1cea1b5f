/*
 * Handles taps on a booking card and opens a screen chosen by the entry's service type.
 * FareViewHolder creates one listener per bound entry. onClick uses the holder's item view context
 * for every branch: it starts HistoryDetailActivity, or an activity named in a string through
 * FeatureServiceRouter, or a rent detail activity. It passes the request key where the screen
 * needs it.
 */
package app.feed.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.home.history.HistoryDetailActivity;

import model.BookingEntry;
import app.launcher.FeatureServiceRouter;

public final class BookingClickListener implements View.OnClickListener {

    public final FareViewHolder holder;

    public final BookingEntry entry;

    @Override
    public final void onClick(View v) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        BookingEntry bookingEntry = this.entry;
        // Every exception is swallowed, so the tap quietly does nothing. This covers a null
        // service type reaching the string switch, a missing booking or request, and a failed
        // cast.
        try {
            String status = bookingEntry.getServiceType();
            // 65535 means "no match". It matches none of the cases in the second switch, so an
            // unknown service type leads to no navigation.
            char c = 65535;
            switch (status) {
                case "SCHEDULE":
                    c = 0;
                    break;
                case "JWF":
                    c = 1;
                    break;
                case "SMART_BOOKING":
                    c = 2;
                    break;
                case "RENT":
                    c = 3;
                    break;
            }
            switch (c) {
                case 0: {
                    Intent scheduleIntent = new Intent(viewHolder.itemView.getContext(), HistoryDetailActivity.class);
                    scheduleIntent.putExtra("requestKey", bookingEntry.getBooking().getRequest().getRequestKey());
                    viewHolder.itemView.getContext().startActivity(scheduleIntent);
                    break;
                }
                case 1: {
                    // The item view's context is cast to BaseActivity, so this branch only works
                    // when the list is hosted in a BaseActivity. Otherwise the cast fails inside
                    // the try and is ignored.
                    FeatureServiceRouter.startActivityByName((BaseActivity) viewHolder.itemView.getContext(),
                            "mobi.sytario.fcb.FcbMainActivity");
                    break;
                }
                case 2: {
                    FeatureServiceRouter.startActivityByName((BaseActivity) viewHolder.itemView.getContext(),
                            "mobi.sytario.fcb.smb.FcbMainActivityV2");
                    break;
                }
                case 3: {
                    // The target is given as this app's package name plus a class-name string, so
                    // it is resolved only when the intent is started.
                    Intent rentIntent = new Intent();
                    rentIntent.setClassName(viewHolder.itemView.getContext().getPackageName(),
                            "mobi.sytario.fcb.rent.activities.FastRentDetailActivity");
                    rentIntent.putExtra("requestKey", bookingEntry.getBooking().getRequest().getRequestKey());
                    viewHolder.itemView.getContext().startActivity(rentIntent);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    public BookingClickListener(FareViewHolder fareViewHolder, BookingEntry bookingEntry) {
        this.holder = fareViewHolder;
        this.entry = bookingEntry;
    }
}
