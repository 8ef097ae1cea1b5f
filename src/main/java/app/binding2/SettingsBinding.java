/*
 * Declares the views of a settings sheet and its binding variables: a VAT info model, its sheet
 * actions, a config store and a booking view model. The constructor stores each positional view
 * argument in a public final field. The variables are filled through abstract setters that a
 * subclass implements, and they stay null until then.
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

import mobi.sytario.bottomsheet.BookingViewModel;

import app.settings.AppConfigStore;

import booking.ui.VatInfoSheet;

/**
 * Base class for the settings sheet layout, exposing seven views and four handler or model
 * variables.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    public final android.widget.ImageView iconImage;
    public final android.widget.Button saveButton;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.EditText valueInput;
    public final android.widget.LinearLayout rowLayout;
    public final SwitchCompat toggleSwitch;
    public final TextView titleView;
    // variables
    protected VatInfoSheet.VatInfoModel settingsHandler;
    protected VatInfoSheet.VatInfoSheetActions switchHandler;
    protected AppConfigStore listHandler;
    protected BookingViewModel userModel;
    /**
     * Arguments are positional. rowLayout is a LinearLayout and toggleSwitch is the SwitchCompat,
     * so swapping them would fail at the casts in a subclass.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView iconImage, android.widget.Button saveButton, android.widget.LinearLayout rootLayout, android.widget.EditText valueInput, android.widget.LinearLayout rowLayout, SwitchCompat toggleSwitch, TextView titleView) {
        // localFieldCount sets how many observable fields a subclass may register with
        // ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.saveButton = saveButton;
        this.rootLayout = rootLayout;
        this.valueInput = valueInput;
        this.rowLayout = rowLayout;
        this.toggleSwitch = toggleSwitch;
        this.titleView = titleView;
    }

    /**
     * Each setter is abstract, so the subclass chooses how a new value leads to a rebind.
     */
    public abstract void setListHandler(AppConfigStore ListHandler);

    public abstract void setSwitchHandler(VatInfoSheet.VatInfoSheetActions SwitchHandler);

    public abstract void setSettingsHandler(VatInfoSheet.VatInfoModel SettingsHandler);

    /**
     * The user model is the bottomsheet BookingViewModel, not the one in the booking package.
     */
    public abstract void setUserModel(BookingViewModel UserModel);

}
