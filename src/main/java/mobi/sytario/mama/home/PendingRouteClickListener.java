/*
 * Button handler for the pending routes dialog: it closes the dialog and opens the pending route
 * list, passing the routes as a JSON string under "list".
 */
package mobi.sytario.mama.home;

import android.content.Intent;
import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

import org.json.JSONArray;

import vn.galvevik.sytario.ListRoutePendingActivity;

class PendingRouteClickListener implements View.OnClickListener {

    final Dialog dialog;
    final JSONArray routes;
    final HomeLoginController owner;

    PendingRouteClickListener(HomeLoginController controller, Dialog dialog,
                              JSONArray routes) {
        this.owner = controller;
        this.dialog = dialog;
        this.routes = routes;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, ListRoutePendingActivity.class);
        intent.putExtra("list", routes.toString());
        // The result comes back to the owner's activity under request code 9621.
        owner.activity.startActivityForResult(intent,
                9621);
    }
}
