/*
 * Date-picker callback for a DateTimePicker. It stores year, month and dayOfMonth into fields 1, 2
 * and 5 of the host's calendar and refreshes the host's labels.
 */
package vn.galvevik.customview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateTimePicker host;

    DateSetListener(DateTimePicker picker) {
        this.host = picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.host.calendar.set(1, year);
        this.host.calendar.set(2, month);
        this.host.calendar.set(5, dayOfMonth);
        this.host.updateLabels(this.host.calendar);
        // While the host's timeChanged flag is unset, picking a date goes straight on to the time
        // picker.
        if (!this.host.timeChanged) {
            this.host.showTimePicker();
        }
    }
}
