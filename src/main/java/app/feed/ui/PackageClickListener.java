/*
 * Starts PackageActivity from the context of the view given at construction.
 * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top.
 */
package app.feed.ui;

import android.content.Intent;
import android.view.View;

import mobi.sytario.mama.memberpack.PackageActivity;

public final class PackageClickListener implements View.OnClickListener {

    public final View view;

    @Override
    public final void onClick(View view) {
        // The stored view, not the clicked one, supplies the context.
        View target = this.view;
        Intent intent = new Intent(target.getContext(), PackageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        target.getContext().startActivity(intent);
    }

    public PackageClickListener(View view) {
        this.view = view;
    }
}
