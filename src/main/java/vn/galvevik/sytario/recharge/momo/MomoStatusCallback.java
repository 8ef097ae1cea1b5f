/*
 * Interprets the order status reply for MomoActivity. validate parses the reply into an OrderInfo,
 * and onSuccess branches on its status. APPROVED opens the success screen with a JSON receipt, and
 * FAILED shows a dialog that closes the activity when dismissed. Any other status, an error or a
 * cancel leaves orderId set, so the next resume queries again.
 */
package vn.galvevik.sytario.recharge.momo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;
import app.order.OrderInfo;

import android.content.Intent;

import mobi.sytario.core.ui.dialog.Dialog;

import org.json.JSONObject;

import vn.galvevik.sytario.R;
import vn.galvevik.sytario.recharge.RechargeSuccessActivity;

class MomoStatusCallback implements HttpRequest.Callback {

    final MomoActivity activity;
    private OrderInfo response;

    MomoStatusCallback(MomoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if ("APPROVED".equals(response.getStatus())) {
            String pan = activity.pan;
            String orderId = activity.orderId;
            String transTime = String.valueOf(response.getOrderTime());
            String payType = activity.getString(R.string.recharge_momo);
            String total = String.valueOf(response.getAmount());
            String promotionAmount = String.valueOf(response.getPromotionAmount());
            int code = RechargeSuccessActivity.DEFAULT_CODE;

            try {
                Intent intent = new Intent(activity, RechargeSuccessActivity.class);
                // These keys match the ones RechargeSuccessActivity reads. orderTime goes as a
                // number string that the success screen formats as epoch millis, and it adds
                // promotionAmount to inputAmount for its total.
                JSONObject data = new JSONObject();
                data.put("fccPan", pan);
                data.put("orderTopupId", orderId);
                data.put("transactionDate", transTime);
                data.put("bankName", payType);
                data.put("inputAmount", total);
                data.put("promotionAmount", promotionAmount);
                intent.putExtra("data", data.toString());
                activity.startActivityForResult(intent, 542);
            } catch (Exception ignored) {
            }
            // Clearing orderId stops onResume from querying again when the user returns from the
            // success screen.
            activity.orderId = null;
        } else if ("FAILED".equals(response.getStatus())) {
            Dialog dialog = Dialog.withMessage(activity.getString(R.string.activity_recharge_transaction_failed_desc));
            dialog.setOnDismissListener(new MomoDismissListener(this));
            dialog.showDialog(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int errorCode, String message) {
    }

    @Override
    public boolean validate(Object serverData) {
        try {
            // Stores the parsed reply for onSuccess; a reply that does not fit OrderInfo makes
            // validate return false.
            response = new Gson().fromJson((JsonElement) serverData, OrderInfo.class);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
