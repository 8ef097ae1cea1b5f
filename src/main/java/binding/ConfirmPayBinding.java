package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.format.TextFormat;
import app.model.Card;

import mobi.sytario.mama.R;
import mobi.sytario.mama.memberpack.ConfirmPayActivity;
import mobi.sytario.mama.memberpack.PackageItem;

/**
 * Binds sytario_on_premise_activity_confim_pay: the package's title and price and the selected
 * card, which is watched, so a card picked later shows at once. The card row opens the card
 * picker and the button asks to confirm, both on the activity the layout belongs to.
 */
public class ConfirmPayBinding extends ViewDataBinding {
    private final TextView titleView;
    private final TextView priceView;
    private final TextView cardView;
    private ConfirmPayActivity.PaymentViewModel mViewModel;
    /** Bits: 0x1 selected card, 0x2 view model. */
    private long dirtyFlags = -1;

    public ConfirmPayBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ConfirmPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        titleView = (TextView) bindings[1];
        priceView = (TextView) bindings[2];
        cardView = (TextView) bindings[3];
        cardView.setOnClickListener(v -> ((ConfirmPayActivity) getRoot().getContext()).onClickPayment());
        ((View) bindings[4]).setOnClickListener(v -> ((ConfirmPayActivity) getRoot().getContext()).showConfirmDialog());
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public void setViewModel(ConfirmPayActivity.PaymentViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        ConfirmPayActivity.PaymentViewModel viewModel = mViewModel;
        PackageItem packageItem = viewModel == null ? null : viewModel.getPackageItem();
        updateRegistration(0, viewModel == null ? null : viewModel.getSelectedCard());
        Card card = viewModel == null ? null : viewModel.getSelectedCard().get();
        titleView.setText(packageItem == null ? null : packageItem.getTitle());
        priceView.setText(packageItem == null || packageItem.getPrice() == null ? null : TextFormat.formatBytes(packageItem.getPrice()));
        cardView.setText(card == null ? getRoot().getResources().getString(R.string.sytario_package_select_card) : card.getMaskedPan());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
}
