/*
 * Shows a package and a payment card for confirmation, then sends the purchase request. The
 * package comes in the "data" extra, and the card starts as the session's active card; both live
 * in a PaymentViewModel bound to the layout. onClickPayment opens the card screen, and its result
 * replaces the card. showConfirmDialog asks for consent, and onConfirmClick posts the purchase
 * with a PaymentCallback that drives the loading dialog and the done dialog.
 */
package mobi.sytario.mama.memberpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import binding.ConfirmPayBinding;
import app.format.TextFormat;
import app.model.Card;
import app.config.HttpRequest;
import app.session.SessionManager;
import app.session.UserProfile;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.ToolBarHelper;

public class ConfirmPayActivity extends BaseActivity {

    /**
     * Package-private so PaymentCallback can show and dismiss it around the purchase request.
     */
    ProgressHelper loadingDialog;
    private PaymentViewModel viewModel;

    /**
     * Holds the last purchase request started; onConfirmClick cancels it before starting another,
     * so at most one is tracked.
     */
    private HttpRequest activeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view model is filled before the binding is made, so the first bind already sees the
        // package and the active card.
        Intent intent = getIntent();
        PackageItem packageItem = (PackageItem) intent.getSerializableExtra("data");
        viewModel = new PaymentViewModel();
        viewModel.setPackageItem(packageItem);
        viewModel.getSelectedCard().set(SessionManager.getInstance().getActive());
        super.onCreate(savedInstanceState);

        loadingDialog = new ProgressHelper(this);

        ConfirmPayBinding binding = DataBindingUtil.setContentView(this, R.layout.sytario_on_premise_activity_confim_pay);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        ToolBarHelper.showTitle(ConfirmPayActivity.this, R.string.sytario_package_confirm_package_payment_screen_title);
    }

    public void onClickPayment() {
        // Passes the current card, which may be null, to the card screen; the choice comes back
        // through onActivityResult.
        PaymentActivity.startInViewMode(this, viewModel.getSelectedCard().get());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 1113 with RESULT_OK changes the card. A null data intent sets the
            // card to null, and the observable field pushes the change to the layout.
            if (requestCode == 1113 && resultCode == Activity.RESULT_OK) {
                viewModel.getSelectedCard().set((Card) (data != null ? data.getSerializableExtra("card") : null));
            }
        } catch (Exception e) {
        }
    }

    public void showConfirmDialog(){
        String title = getString(R.string.sytario_package_confirm_package_payment_dialog_title);
        // The message takes the package title and the price as an int passed through
        // TextFormat.formatBytes, so getPrice must not be null here.
        String message = String.format(getString(R.string.sytario_package_confirm_package_payment_dialog_message),
                viewModel.getPackageItem().getTitle(),
                TextFormat.formatBytes(viewModel.getPackageItem().getPrice().intValue()));

        Dialog dialog = Dialog.withTitleAndMessage(title, message);
        // The OK button routes to the static onConfirmClick with this activity and the dialog, so
        // the handler can dismiss that same dialog.
        dialog.setPositiveButton(getString(R.string.fgo_ok), v -> onConfirmClick(ConfirmPayActivity.this, dialog, v));

        dialog.setNegativeButton(getString(R.string.fgo_cancel), new DialogCloseClickListener(dialog));
        dialog.showDialog(getSupportFragmentManager());
    }

    public static void onConfirmClick(final ConfirmPayActivity activity, final Dialog dialog, View view) {
        // With no card selected nothing is sent, but the dialog is still dismissed.
        Card card = activity.viewModel.getSelectedCard().get();
        if(card != null){
            try {
                if (activity.activeRequest != null) {
                    activity.activeRequest.cancel();
                }
                // The body names the card, the package, the current passenger and the fixed
                // purchase type "FG_PRICE".
                JSONObject body = new JSONObject();
                body.put("cardId", card.getCardId());
                body.put("packageId", activity.viewModel.getPackageItem().getPackageId());
                body.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
                body.put("purchasedType", "FG_PRICE");

                HttpRequest.Builder builder = new HttpRequest.Builder();
                builder.setPath("sytario-on-premise-api.promotion-purchased-package-for-sale");
                builder.setBody(body);
                // PaymentCallback shows the loading dialog on start and reports success or error
                // back on this activity.
                builder.setListener(new PaymentCallback(activity));
                activity.activeRequest = builder.build();
                activity.activeRequest.start();
            }catch (Exception e){

            }
        }
        dialog.dismiss();
    }

    public class PaymentViewModel {
        private PackageItem packageItem;
        /**
         * Observable so the bound layout redraws when onActivityResult swaps the card.
         */
        private final ObservableField<Card> selectedCard = new ObservableField<>();

        public ObservableField<Card> getSelectedCard() {
            return selectedCard;
        }

        public PackageItem getPackageItem() {
            return packageItem;
        }

        public void setPackageItem(PackageItem packageItem) {
            this.packageItem = packageItem;
        }
    }

}
