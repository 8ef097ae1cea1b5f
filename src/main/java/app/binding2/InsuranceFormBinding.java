/*
 * Declares the abstract binding for the insurance form. Subclass setters store four variables
 * (config store, strings model, sheet actions, view model) in protected fields, and six views
 * resolved by the subclass are kept as public final fields. FormBindingImpl fills these fields and
 * reads them in executeBindings.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.settings.AppConfigStore;
import booking.BookingViewModel;
import bookingui.BookingOptionsSheet;

/**
 * DataBinding for the insurance toggle form.
 */
public abstract class InsuranceFormBinding extends ViewDataBinding {

    /**
     * FormBindingImpl reads this in executeBindings and shows the switch only when the store
     * enables insurance_program.
     */
    protected AppConfigStore optionsConfig;
    public abstract void setOptions(AppConfigStore options);

    protected BookingOptionsSheet.VatInfoModel stringsModel;
    public abstract void setStrings(BookingOptionsSheet.VatInfoModel strings);

    protected BookingOptionsSheet.SheetActions actionHandler;
    public abstract void setActionHandler(BookingOptionsSheet.SheetActions actionHandler);

    /**
     * Read by the inverse listeners on every edit as well as in executeBindings.
     */
    protected BookingViewModel viewModel;
    public abstract void setViewModel(BookingViewModel viewModel);

    public final EditText inputField;
    public final Button submitButton;
    public final ImageView iconView;
    public final LinearLayout rootLayout;
    public final SwitchCompat toggleSwitch;
    public final TextView titleView;

    /**
     * localFieldCount is the number of observable slots the subclass registers; FormBindingImpl
     * passes 7.
     */
    protected InsuranceFormBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView iconView, Button submitButton, LinearLayout rootLayout,
            EditText inputField, LinearLayout layout6, SwitchCompat toggleSwitch, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.toggleSwitch = toggleSwitch;
        this.titleView = titleView;
    }
}
