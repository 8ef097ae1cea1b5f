/*
 * Opens PromotionDetailActivity for one notification row and passes the row's content as "data"
 * and its title as "title".
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.view.View;

import vn.galvevik.common.json.NotificationInfo;

class PromotionClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the activity that serves both as the intent's context and as the
     * starter.
     */
    final ListNotificationActivity.NotificationAdapter holder;
    final NotificationInfo info;

    PromotionClickListener(ListNotificationActivity.NotificationAdapter holder, NotificationInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.holder.activity, PromotionDetailActivity.class);
        intent.putExtra("data", this.info.content);
        intent.putExtra("title", this.info.title);
        this.holder.activity.startActivity(intent);
    }
}
