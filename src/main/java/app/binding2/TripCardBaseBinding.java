/*
 * Declares the abstract binding for a trip card with back and action buttons, two cards and four
 * text views. It also holds a date state and an action handler, which subclasses bind through
 * their setters.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.driver.schedule.DateTimePicker;

public abstract class TripCardBaseBinding extends ViewDataBinding {

    /**
     * Date state whose date field drives the date and time texts in the implementing binding.
     */
    protected DateTimePicker.DateState mDateInfo;

    public final Button actionButton;
    public final ImageButton backButton;
    public final TextView dateText;
    public final TextView endDateText;

    public final CardView firstCard;
    /**
     * Handler whose methods the implementing binding's click listeners call.
     */
    protected DateTimePicker.ActionHandler mTripInfo;
    public final TextView infoText;
    public final CardView secondCard;
    public final TextView timeText;

    /**
     * endDateText comes last in the parameters although its field is declared before firstCard, so
     * positions must follow this parameter list.
     */
    protected TripCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton backButton, Button actionButton, CardView firstCard, CardView secondCard,
        TextView dateText, TextView timeText, TextView infoText, TextView endDateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.dateText = dateText;
        this.timeText = timeText;
        this.infoText = infoText;
        this.endDateText = endDateText;
    }

    public abstract void setDateInfo(DateTimePicker.DateState dateInfo);

    public abstract void setTripInfo(DateTimePicker.ActionHandler tripInfo);
}
