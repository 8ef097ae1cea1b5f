/*
 * Binds a date state and an action handler onto a trip card layout. The state's observable
 * Calendar is formatted into date, time and date-time texts. The handler's methods are wired to
 * the back button, the action button and the two cards through four small click listeners. Bit 0x1
 * means the Calendar field changed, 0x2 the handler, 0x4 the date state, and 0x8, from
 * invalidateAll, everything. Mask 0xa drives the listeners and mask 0xd drives the texts.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.driver.schedule.DateTimePicker;

public class TripCardBinding extends TripCardBaseBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to binding indexes
        sViewsWithIds = new SparseIntArray();
        // Slot 8 is found by view id and becomes infoText, so its tag is not cleared below.
        sViewsWithIds.put(2097545378, 8);
    }
    /**
     * One listener per target, created when first needed and pointed at the current handler on
     * each rebind.
     */
    private app.binding2.TripCardBinding.DetailClickListener detailListener;
    private app.binding2.TripCardBinding.ActionClickListener actionListener;
    private app.binding2.TripCardBinding.CancelClickListener cancelListener;
    private app.binding2.TripCardBinding.PayClickListener payListener;
    private long mDirtyFlags = -1L;

    public TripCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private TripCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the back button, 7 the action button, 3 and 5 the cards, 4 and 6 the date and
        // time texts, 8 the info text and 1 the end date text; the local field count of 1 reserves
        // the slot for the date field.
        super(bindingComponent, root, 1, (android.widget.ImageButton) bindings[2], (android.widget.Button) bindings[7], (androidx.cardview.widget.CardView) bindings[3], (androidx.cardview.widget.CardView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[1]);
        this.backButton.setTag(null);
        this.actionButton.setTag(null);
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.endDateText.setTag(null);
        // tag the root view with this binding
        root.setTag(2131362103, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTripInfo(DateTimePicker.ActionHandler tripInfo) {
        this.mTripInfo = tripInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    public void setDateInfo(DateTimePicker.DateState dateInfo) {
        this.mDateInfo = dateInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the date state's Calendar field, registered in executeBindings.
                return onChangeDateInfoDate((ObservableField<java.util.Calendar>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDateInfoDate(ObservableField<java.util.Calendar> DateInfoDate, int fieldId) {
        // Field id 0 reports a change of the whole field, as a set on it does; bit 0x1 then
        // refreshes only the texts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits in the same lock that reads them means a change arriving mid-bind
            // sets new bits and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DateTimePicker.ActionHandler tripInfo = mTripInfo;
        java.lang.String dateInfoDateFormatted = null;
        java.lang.String dateInfoTimeFormatted = null;
        java.util.Calendar dateInfoDateGet = null;
        DateTimePicker.DateState dateInfo = mDateInfo;
        java.util.Date dateInfoDateGetTime = null;
        long dateInfoDateGetTimeLong = 0;
        java.lang.String dateInfoDateTimeFormatted = null;
        ObservableField<java.util.Calendar> dateInfoDate = null;
        app.binding2.TripCardBinding.DetailClickListener androidViewViewOnClickListenerTripInfo = null;
        app.binding2.TripCardBinding.ActionClickListener androidViewViewOnClickListenerTripInfo0 = null;
        app.binding2.TripCardBinding.CancelClickListener androidViewViewOnClickListenerTripInfo1 = null;
        app.binding2.TripCardBinding.PayClickListener androidViewViewOnClickListenerTripInfo2 = null;

        // Example: after setTripInfo alone the bits are 0x2. 0x2 & 0xa is nonzero, so the
        // listeners are rebuilt, and 0x2 & 0xd is zero, so the texts keep their values.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null handler all four listener locals stay null, which clears the click
                // listeners on the buttons and cards.
                if (tripInfo != null) {
                    androidViewViewOnClickListenerTripInfo = (((detailListener == null) ? (detailListener = new app.binding2.TripCardBinding.DetailClickListener()) : detailListener).setTripInfo(tripInfo));
                    androidViewViewOnClickListenerTripInfo0 = (((actionListener == null) ? (actionListener = new app.binding2.TripCardBinding.ActionClickListener()) : actionListener).setTripInfo(tripInfo));
                    androidViewViewOnClickListenerTripInfo1 = (((cancelListener == null) ? (cancelListener = new app.binding2.TripCardBinding.CancelClickListener()) : cancelListener).setTripInfo(tripInfo));
                    androidViewViewOnClickListenerTripInfo2 = (((payListener == null) ? (payListener = new app.binding2.TripCardBinding.PayClickListener()) : payListener).setTripInfo(tripInfo));
                }
        }
        // Example: setDateInfo sets 0x4 and a set on the date field sets 0x1; both hit 0xd, so the
        // texts are recomputed without touching the listeners.
        if ((dirtyFlags & 0xdL) != 0) {



                if (dateInfo != null) {
                    // read dateInfo.date
                    dateInfoDate = dateInfo.getDate();
                }
                // Observes the current date field in slot 0, or stops observing when it is null,
                // so a new Calendar value arrives through onFieldChange.
                updateRegistration(0, dateInfoDate);


                if (dateInfoDate != null) {
                    // read dateInfo.date.get()
                    dateInfoDateGet = dateInfoDate.get();
                }


                // Both formatters receive the Calendar itself, which is null when the state or its
                // field is missing.
                dateInfoDateFormatted = app.common.Utils.formatDate(dateInfoDateGet);
                dateInfoTimeFormatted = app.common.Utils.formatTime(dateInfoDateGet);

                if (dateInfoDateGet != null) {
                    // read dateInfo.date.get().getTime()
                    dateInfoDateGetTime = dateInfoDateGet.getTime();
                }


                // Goes from Calendar to Date to epoch milliseconds; if either step has nothing,
                // the value stays 0 and formatDateTime is called with 0.
                if (dateInfoDateGetTime != null) {
                    // read dateInfo.date.get().getTime().getTime()
                    dateInfoDateGetTimeLong = dateInfoDateGetTime.getTime();
                }


                dateInfoDateTimeFormatted = app.common.Utils.formatDateTime(dateInfoDateGetTimeLong);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.dateText, dateInfoDateFormatted);
            TextViewBindingAdapter.setText(this.timeText, dateInfoTimeFormatted);
            TextViewBindingAdapter.setText(this.endDateText, dateInfoDateTimeFormatted);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The back button calls onCancel, the action button onConfirm, the first card
            // onPickDate and the second card onPickTime, through the listeners built above.
            this.backButton.setOnClickListener(androidViewViewOnClickListenerTripInfo0);
            this.actionButton.setOnClickListener(androidViewViewOnClickListenerTripInfo1);
            this.firstCard.setOnClickListener(androidViewViewOnClickListenerTripInfo);
            this.secondCard.setOnClickListener(androidViewViewOnClickListenerTripInfo2);
        }
    }
    // Listener Stub Implementations
    public static class DetailClickListener implements android.view.View.OnClickListener{
        private DateTimePicker.ActionHandler value;
        /**
         * Stores the handler and returns this, so the rebind assigns and fetches the listener in
         * one expression; the other three listeners follow the same pattern.
         */
        public DetailClickListener setTripInfo(DateTimePicker.ActionHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onPickDate on the handler set last; installed on the first
            // card.
            this.value.onPickDate();
        }
    }
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private DateTimePicker.ActionHandler value;
        public ActionClickListener setTripInfo(DateTimePicker.ActionHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onCancel; this is the back button's listener.
            this.value.onCancel();
        }
    }
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private DateTimePicker.ActionHandler value;
        public CancelClickListener setTripInfo(DateTimePicker.ActionHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onConfirm; this is the action button's listener.
            this.value.onConfirm();
        }
    }
    public static class PayClickListener implements android.view.View.OnClickListener{
        private DateTimePicker.ActionHandler value;
        public PayClickListener setTripInfo(DateTimePicker.ActionHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onPickTime; this is the second card's listener.
            this.value.onPickTime();
        }
    }
}
