/*
 * Shows driver details in a bottom sheet. create stores the given DriverInfoData on a new
 * instance, and onCreateView binds that data into the inflated layout together with a handler
 * whose dismiss closes the sheet.
 */
package app.driver.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding2.DriverInfoBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vn.galvevik.common.objects.DriverInfoData;

public class DriverInfoFragment extends BottomSheetDialogFragment {

    public class DismissHandler {
        public void dismiss() {
            DriverInfoFragment.this.dismiss();
        }
    }

    private DriverInfoData driverInfo;

    /**
     * The data is held in a field, not in the arguments Bundle, and is read back as is in
     * onCreateView.
     */
    public static DriverInfoFragment create(DriverInfoData data) {
        DriverInfoFragment resp = new DriverInfoFragment();
        resp.driverInfo = data;
        return resp;
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                   Bundle savedInstanceState) {
        DriverInfoBinding binding = DataBindingUtil.inflate(inflate, 2097610759, container, false);
        binding.setDriverInfo(driverInfo);
        binding.setListener(new DismissHandler());
        return binding.getRoot();
    }
}
