/*
 * Shows the promotion list screen. The fragment owns one promotions list that its adapter reads
 * directly and that PromotionListCallback refills, so new data appears once the callback asks the
 * adapter to redraw. After the views are bound, a loader is started with that callback; each row's
 * holder attaches a click listener that looks its item up by adapter position in the same list.
 */
package app.promotion;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.common.Utils;
import api.IssueLoader;
import java.util.ArrayList;
import java.util.List;
import vn.galvevik.common.json.NotificationInfo;
import vn.galvevik.sytario.BaseFragment;
import vn.galvevik.sytario.R;

public class PromotionFragment extends BaseFragment {

	View emptyView;
	View loadingView;
	/**
	 * Created with the fragment and never replaced, so the adapter and the callback keep seeing
	 * the same instance.
	 */
	List<NotificationInfo> promotions = new ArrayList<>();
	PromotionAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View plain = inflater.inflate(R.layout.fragment_promotion, container, false);
		// Above Lollipop the top padding grows by the status bar height, e.g. 16 px plus a 24 px
		// bar gives 40 px, so content starts below the bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
			plain.setPadding(plain.getPaddingLeft(), plain.getPaddingTop() + Utils.getStatusBarHeight(getContext()), plain.getPaddingRight(), plain.getPaddingBottom());
		return plain;
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		emptyView = root.findViewById(R.id.emptyView);
		loadingView = root.findViewById(R.id.loadingView);
		RecyclerView list = root.findViewById(R.id.list);
		list.setNestedScrollingEnabled(false);
		adapter = new PromotionAdapter(promotions, null);
		list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		list.setAdapter(adapter);

		//Load data
		try {
			// Any exception from creating or starting the loader is swallowed, leaving the list as
			// it is.
			PromotionListCallback promotionListCallback = new PromotionListCallback(this);
			IssueLoader loader = new IssueLoader(promotionListCallback);
			loader.load();
		} catch (Exception e) {

		}
	}

	class PromotionAdapter extends RecyclerView.Adapter {

		List promotions;

		PromotionAdapter(List promotions, PromotionListCallback callback) {
			this.promotions = promotions;
		}

		@Override
		public int getItemCount() {
			return promotions.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
			try {
				// Rows whose item cannot be read or is not a NotificationInfo keep whatever text
				// the recycled view last showed.
				NotificationInfo info = (NotificationInfo) promotions.get(position);
				viewHolder.titleView.setText(info.title);
				viewHolder.descriptionView.setText(info.description);
			} catch (Exception e) {

			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.item_promotion_detail, parent, false);
			return new PromotionViewHolder(view, null);
		}
	}


	class PromotionViewHolder extends RecyclerView.ViewHolder {

		TextView descriptionView;
		TextView titleView;

		PromotionViewHolder(View root, PromotionListCallback callback1) {
			super(root);
			descriptionView = root.findViewById(R.id.description);
			titleView = root.findViewById(R.id.title);
			root.setOnClickListener(new PromotionClickListener(this, PromotionFragment.this));
		}
	}
}
