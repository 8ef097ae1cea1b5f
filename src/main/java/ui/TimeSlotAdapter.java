package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.objects.FastSkyTimeSlot;

/**
 * The time-slot spinner of the booking setup: one row a slot, its local departure time.
 */
public class TimeSlotAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<FastSkyTimeSlot> timeSlots;

    public TimeSlotAdapter(Activity activity, List<FastSkyTimeSlot> timeSlots) {
        this.activity = activity;
        this.timeSlots = timeSlots;
    }

    public int getCount() {
        return timeSlots.size();
    }

    public Object getItem(int position) {
        return timeSlots.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.sky_item_date, parent, false);
        }
        ((TextView) view).setText(SkyDetailOrderActivity.formatTripTime(timeSlots.get(position).getLocalDateTime()));
        return view;
    }
}
