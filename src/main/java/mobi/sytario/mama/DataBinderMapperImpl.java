package mobi.sytario.mama;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.OtpVerifyBinding;

/**
 * Resolves this module's data-bound layouts to their binding classes, by the "layout/<name>_0"
 * tag of the layout's root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_otp) {
            if ("layout/activity_otp_0".equals(view.getTag())) {
                return new OtpVerifyBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + view.getTag());
        }
        if (layoutId == R.layout.item_home_booking && "layout/item_home_booking_0".equals(view.getTag())) {
            return new app.binding.CarRequestStatusBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.sytario_on_premise_activity_confim_pay
                && "layout/sytario_on_premise_activity_confim_pay_0".equals(view.getTag())) {
            return new binding.ConfirmPayBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/activity_otp_0".equals(tag) ? R.layout.activity_otp : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
