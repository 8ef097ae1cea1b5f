/*
 * Opens the detail screen for a tapped promotion row, passing that item's content and title as the
 * data and title extras.
 */
package app.promotion;

import android.content.Intent;
import android.view.View;
import vn.galvevik.common.json.NotificationInfo;
import vn.galvevik.sytario.PromotionDetailActivity;

class PromotionClickListener implements View.OnClickListener {

	final PromotionFragment.PromotionViewHolder holder;
	final PromotionFragment fragment;

	PromotionClickListener(PromotionFragment.PromotionViewHolder holder, PromotionFragment fragment) {
		this.holder = holder;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// If the holder has no adapter position (-1) or the list no longer holds that index,
			// the lookup throws and the tap is ignored.
			NotificationInfo info = fragment.promotions.get(holder.getAdapterPosition());
			Intent intent = new Intent(fragment.getActivity(), PromotionDetailActivity.class);
			intent.putExtra("data", info.content);
			intent.putExtra("title", info.title);
			fragment.startActivity(intent);
		} catch (Exception e) {

		}
	}

}
