/*
 * Forwards a tap on a package row's action button to the adapter's listener, cast to
 * PaymentPackageListActivity, passing the package captured when the row was bound.
 */
package app.payment;

import android.view.View;

import app.fare.PackageInfo2;

import vn.galvevik.sytario.luxpackage.PaymentPackageListActivity;

class PackageClickListener implements View.OnClickListener {
    final PaymentPackageAdapter adapter;
    final PackageInfo2 pkg;

    PackageClickListener(PaymentPackageAdapter adapter, PackageInfo2 pkg) {
        this.adapter = adapter;
        this.pkg = pkg;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so a null listener makes the tap do nothing.
        if(adapter.listener != null) {
            ((PaymentPackageListActivity) adapter.listener).onPackageSelected(pkg);
        }
    }
}
