package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.activities.SkyDetailOrderActivity;
import mobi.sytario.balloon.objects.TimeSlot;

/**
 * The balloon setup's time-slot spinner: each slot's local date and time.
 */
public class TripSpinnerAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<TimeSlot> slots;

    public TripSpinnerAdapter(Activity activity, List<TimeSlot> slots) {
        this.activity = activity;
        this.slots = slots;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_spinner_text, parent, false);
        }
        ((TextView) view).setText(SkyDetailOrderActivity.formatTripDate(slots.get(position).getLocalDateTime()));
        return view;
    }
}
