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
 * Base class for the settings sheet layout, exposing six views and four handler or model
 * variables.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    public final android.widget.ImageView btnNext;
    public final android.widget.Button done;
    public final android.widget.LinearLayout radius2;
    public final android.widget.EditText syncInterval;
    public final SwitchCompat switch29;
    public final TextView title5;
    // variables
    protected VatInfoSheet.VatInfoModel mSettingsHandler;
    protected VatInfoSheet.VatInfoSheetActions mSwitchHandler;
    protected AppConfigStore mListHandler;
    protected BookingViewModel mUserModel;
    /**
     * Arguments are positional. switch26 is a LinearLayout and switch29 is the SwitchCompat, so
     * swapping them would fail at the casts in a subclass.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView btnNext, android.widget.Button done, android.widget.LinearLayout radius2, android.widget.EditText syncInterval, android.widget.LinearLayout switch26, SwitchCompat switch29, TextView title5) {
        super(bindingComponent, root, localFieldCount);
        this.btnNext = btnNext;
        this.done = done;
        this.radius2 = radius2;
        this.syncInterval = syncInterval;
        this.switch29 = switch29;
        this.title5 = title5;
    }

    public abstract void setListHandler(AppConfigStore ListHandler);

    public abstract void setSwitchHandler(VatInfoSheet.VatInfoSheetActions SwitchHandler);

    public abstract void setSettingsHandler(VatInfoSheet.VatInfoModel SettingsHandler);

    public abstract void setUserModel(BookingViewModel UserModel);

}
