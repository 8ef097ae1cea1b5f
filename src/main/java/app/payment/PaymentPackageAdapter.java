/*
 * Shows purchasable packages in a RecyclerView, one row_payment_package row for each PackageInfo2
 * supplied through setPackages. A row is bound either as a description-only row with a buy-now
 * button, or as a priced row showing the price in VND and the quantity. Title and HTML details are
 * filled in both cases. The action button gets a PackageClickListener that hands the row's package
 * to the listener when tapped.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Utils;
import app.fare.PackageInfo2;
import app.format.TextFormat;
import app.views.ViewInflater;

import java.util.ArrayList;
import java.util.List;

import vn.galvevik.sytario.R;

public class PaymentPackageAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so PackageClickListener can read it. The interface declares no methods, so
     * callers cast it to a concrete type.
     */
    PackageListener listener;
    /**
     * Starts empty, so the list shows no rows until setPackages is called.
     */
    private List<PackageInfo2> packages = new ArrayList<>();

    public interface PackageListener{
    }

    public PaymentPackageAdapter(PackageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.row_payment_package, parent, false);
        return new PackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        PackageHolder ph = ((PackageHolder)holder);

        PackageInfo2 pkg = packages.get(position);

        // Rows are recycled, so each branch sets both visibilities and the button text to undo
        // whatever an earlier binding left behind.
        if(pkg.isDescriptionOnly()) {
            ph.containerView.setVisibility(View.GONE);
            ph.descriptionView.setVisibility(View.VISIBLE);
            ph.descriptionView.setText(pkg.getDescription());
            ph.actionButton.setText(context.getString(R.string.btn_buy_now));
        }else {
            ph.containerView.setVisibility(View.VISIBLE);
            ph.descriptionView.setVisibility(View.GONE);
            // Restores the layout's own button text, which a description-only binding may have
            // replaced with "buy now".
            ph.actionButton.setText(ph.defaultActionText);
            ph.priceView.setText(TextFormat.formatNumber(pkg.getPrice(),"VND",true,false));

            ph.countView.setText(String.format(context.getString(R.string.row_package_description), String.valueOf(pkg.getQuantity())));
        }

        ph.titleView.setText(pkg.getTitle());

        ph.expiryView.setText(Utils.fromHtml(pkg.getDetailsHtml()));

        ph.actionButton.setOnClickListener(new PackageClickListener(this, pkg));
    }

    @Override
    public int getItemCount() {
        // A null list from setPackages counts as empty.
        return packages!=null?packages.size():0;
    }

    /**
     * Keeps the given list itself and does not redraw anything; the adapter must be notified for
     * rows to update.
     */
    public void setPackages(List<PackageInfo2> packages) {
        this.packages = packages;
    }

    static class PackageHolder extends RecyclerView.ViewHolder {
        TextView priceView, countView, descriptionView, titleView, expiryView;
        View containerView;
        Button actionButton;
        CharSequence defaultActionText;

        PackageHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.lblPrice);
            countView = itemView.findViewById(R.id.lblCount);
            containerView = itemView.findViewById(R.id.container);
            descriptionView = itemView.findViewById(R.id.lblDescription);
            titleView = itemView.findViewById(R.id.lblPackageTitle);
            expiryView = itemView.findViewById(R.id.lblExpiry);
            actionButton = itemView.findViewById(R.id.btnAction);
            // Captured at creation, before any binding changes the text, so later binds can
            // restore it.
            defaultActionText = actionButton.getText();
        }
    }
}
