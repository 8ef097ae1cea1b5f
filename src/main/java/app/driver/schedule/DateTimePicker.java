/*
 * Hosts a bottom sheet for choosing a future date and time. Data binding connects an ActionHandler
 * to the sheet's buttons and a DateState to the chosen Calendar. Picking a date opens a date
 * dialog that chains into a time dialog, and the TimeSetListener behind that dialog writes back
 * into the same shared selection. Picking a time with no date yet falls back to the date dialog.
 * show2 seeds the selection before the sheet appears, and onConfirm passes the chosen epoch millis
 * to the DateTimeListener only when the time lies inside the allowed scheduling window.
 */
package app.driver.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import app.binding2.TripCardBaseBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.Date;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.FcbConfig;

public class DateTimePicker {
    private BottomSheetDialog dialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Receives the confirmed time in epoch milliseconds; it is set once in the constructor.
     */
    private DateTimeListener listener;
    /**
     * Package-private so TimeSetListener can read and replace the chosen Calendar.
     */
    DateState selection;

    /**
     * Bound to the layout as its trip info variable; its methods serve as the sheet's button
     * actions.
     */
    public class ActionHandler {
        public void onCancel() {
            DateTimePicker.this.dismiss();
        }
        public void onConfirm() {
            Calendar cal = selection.date.get();
            // The lower bound is now plus the configured lead time plus one minute. With a lead of
            // 10 that is now + 11 min, and the upper bound adds 31 days to that same threshold.
            long currentTime = System.currentTimeMillis()+ (FcbConfig.getInstance().getTimeScheduleBefore()+1)*60*1000;

            // A null selection, or a time at or before the threshold, shows the error toast and
            // leaves the sheet open.
            if(cal!=null && cal.getTimeInMillis()>currentTime && cal.getTimeInMillis() <= currentTime + 31L* 24 * 3600 * 1000) {
                listener.onDateTimeSelected(cal.getTimeInMillis());
                DateTimePicker.this.dismiss();
            } else {
                Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), 2131951650, Toast.LENGTH_SHORT).show();
            }
        }
        public void onPickDate() {
            showDatePicker();
        }
        /**
         * Goes through the static helper, which redirects to the date dialog while no date is set.
         */
        public void onPickTime() {
            DateTimePicker.showTimePicker(DateTimePicker.this);
        }
    }

    /**
     * Holds the selection as an ObservableField so the bound layout refreshes when the Calendar
     * changes.
     */
    public class DateState {
        private final ObservableField<Calendar> date;

        public DateState() {
            date = new ObservableField<>();
        }

        public ObservableField<Calendar> getDate() {
            return date;
        }
    }

    public DateTimePicker(Context context, DateTimeListener listener) {
        try {
            dialog = new BottomSheetDialog(context);
            this.listener = listener;
            LayoutInflater inflater = LayoutInflater.from(context);
            TripCardBaseBinding binding = DataBindingUtil.inflate(inflater, 2097610762, null, false);
            binding.setTripInfo(new ActionHandler());
            // selection is created and bound in the same step, so the layout and this class
            // observe one DateState.
            binding.setDateInfo(selection = new DateState());

            dialog.setContentView(binding.getRoot());
            dialog.getWindow().findViewById(2131362114).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            //ignore
        }
    }



    private void showDatePicker() {
        Calendar cal = selection.getDate().get();
        // With no selection yet, the dialog opens at now plus the lead time plus five minutes,
        // which keeps the default past the confirm threshold of lead plus one.
        if(cal==null) {
            cal = Calendar.getInstance();
            cal.setTimeInMillis(cal.getTimeInMillis()+(FcbConfig.getInstance().getTimeScheduleBefore()+5)*60*1000);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Date Select Listener.
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Reuses the selected Calendar so its hour and minute survive; only the date
                // fields are overwritten.
                Calendar cal = selection.getDate().get();
                if(cal==null) {
                    cal = Calendar.getInstance();
                }
                cal.set(Calendar.YEAR,year);
                cal.set(Calendar.MONTH,month);
                cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);

                selection.getDate().set(cal);
                // ObservableField.set notifies only when a different instance is set, so the
                // mutated same instance needs an explicit notifyChange.
                selection.getDate().notifyChange();
                // Chains straight into the time dialog, which now always finds a non-null
                // selection.
                showTimePicker(DateTimePicker.this);
            }
        };

        // Create DatePickerDialog:
        datePickerDialog = new DatePickerDialog( dialog.getContext(),
                2132017448, dateListener, year, month, day);

        try {
            // Limits the calendar to today through 30 days ahead. A bound that throws
            // IllegalArgumentException is skipped and the dialog still opens.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()+30L * 24 * 3600 * 1000);
        } catch (IllegalArgumentException iae) {
            // ignore
        }

        // Show
        datePickerDialog.show();
    }

    /**
     * Static entry point shared with ActionHandler. It opens a 24-hour time dialog seeded from the
     * selection, and its result goes to a TimeSetListener.
     */
    static void showTimePicker(DateTimePicker picker) {

        Calendar cal = picker.selection.getDate().get();
        if (cal == null) {
            picker.showDatePicker();
        } else {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            // Time Set Listener.
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    picker.dialog.getContext(), 2132017448, new TimeSetListener(picker), hour, minute,
                    true);
            timePickerDialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show2(Long accTime) {
        Calendar mcurrentTime = Calendar.getInstance();


        if(accTime!=null) {
            mcurrentTime.setTime(new Date(accTime));
        }
        else {
            // Calendar is lenient, so a minute past 59 rolls into the next hour. At 14:58 with a
            // lead of 10, the minute becomes 73 and the time becomes 15:13.
            mcurrentTime.set(Calendar.MINUTE,Calendar.getInstance().get(Calendar.MINUTE)+FcbConfig.getInstance().getTimeScheduleBefore()+5);
        }
        // Seeds the selection before showing, so onPickTime can open the time dialog directly.
        selection.getDate().set(mcurrentTime);
        dialog.show();
    }

    /**
     * Called from onConfirm with the accepted time in epoch milliseconds.
     */
    public interface DateTimeListener {
        void onDateTimeSelected(Long millis);
    }
}
