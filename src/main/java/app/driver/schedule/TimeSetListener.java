/*
 * Applies the hour and minute chosen in the time dialog to a copy of the picker's current
 * selection, keeping its date. The copy is stored only if it lies past now plus the configured
 * lead time plus one minute; otherwise a toast names that lead time in minutes.
 */
package app.driver.schedule;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.FcbConfig;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateTimePicker picker;

    TimeSetListener(DateTimePicker picker) {
        this.picker = picker;
    }

    // When Time in Time Picker Changed.
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
        Calendar cal = picker.selection.getDate().get();
        // A fresh Calendar is stored, so ObservableField sees a new instance and notifies without
        // notifyChange. With no selection, today's date is used.
        Calendar newCal = Calendar.getInstance();
        if(cal!=null) {
            newCal.setTime(cal.getTime());
        }
        newCal.set(Calendar.HOUR_OF_DAY,hourOfDay);
        newCal.set(Calendar.MINUTE,minutes);
        if(newCal.getTimeInMillis() > System.currentTimeMillis()+(FcbConfig.getInstance().getTimeScheduleBefore()+1)*60*1000)
            picker.selection.getDate().set(newCal);
        else {
            Context cxt = FastMamaApplication.getInstance().getApplicationContext();
            Toast.makeText(cxt, String.format(cxt.getString(2131952261), String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore())), Toast.LENGTH_SHORT).show();
        }
    }
}
