/*
 * Shows the fares of one category, chosen by the position argument, from the hosting activity's
 * BookingViewModel as a single-row grid with one column per fare. Each row shows the fare's name,
 * icon and computed price, styled by whether it is the view model's selected fare. Observers on
 * the promotion and the selected card rebind every row, and an observer on the selected fare
 * rewrites the price label; onDestroyView removes all three. Clicks go through FareClickListener
 * to selectItem, which writes the selection back to the view model, rebinds the grid and asks the
 * activity to refresh available drivers; selectItemWhenReady defers that call until the view
 * exists.
 */
package booking.ui2;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fare.Fare;
import app.format.TextFormat;
import app.model.Card;
import app.settings.DiscountCalculator;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.mama.R;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

import booking.BookingViewModel;

import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.PromotionObj;

public class FareFragment extends Fragment 
{
	public static final int DEFAULT_POSITION = 0;
	
	private BookingViewModel viewModel;
	
	/**
	 * Index into the view model's fare categories; it stays 0 when no arguments are set.
	 */
	private int position;
	
	private RecyclerView recyclerView;
	
	private TextView priceText;
	
	private GridLayoutManager layoutManager;
	
	private FareAdapter adapter;
	
	private Observable.OnPropertyChangedCallback promotionCallback;
	
	private Observable.OnPropertyChangedCallback cardCallback;
	
	private Observable.OnPropertyChangedCallback fareCallback;

	/**
	 * A selection requested before the view existed; onViewCreated runs it once.
	 */
	private Runnable pendingAction = null;
	
	/**
	 * Returns null unless getActivity() is an FcbMainActivityV2.
	 */
	private FcbMainActivityV2 getBookingActivity() {
		if (getActivity() != null && getActivity() instanceof FcbMainActivityV2) {
			return (FcbMainActivityV2) getActivity();
		}
		return null;
	}
	
	/**
	 * The label shows the selected fare's type label, or is empty when nothing is selected.
	 */
	private void updatePriceText() 
	{
		Fare fare = viewModel.getSelectedFare().get();
		String str = (fare != null 
				? fare.getTypeLabel(getContext()) : "");
		
		priceText.setText(str);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	/**
	 * The view model belongs to the activity, so the callbacks are removed here to stop it calling
	 * into this view's adapter and label after they are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewModel.getPromotion().removeOnPropertyChangedCallback(promotionCallback);
		viewModel.getSelectedCard().removeOnPropertyChangedCallback(cardCallback);
		viewModel.getSelectedFare().removeOnPropertyChangedCallback(fareCallback);
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) 
	{    	
		// Requires the host activity to be an FcbMainActivityV2, because getBookingActivity()
		// returns null otherwise.
		viewModel = getBookingActivity().getViewModel();
		
		if (getArguments() != null) {
			position = getArguments().getInt("position");
		}
		
		View view = inflater.inflate(R.layout.fragment_fare, container, false);
		
		recyclerView = view.findViewById(R.id.list);
		
		priceText = view.findViewById(R.id.price);
		
		layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		
		if (layoutManager != null) {
			if (!viewModel.getFareCategories().isEmpty()) {
				// One span per fare puts all fares on one grid row, so 3 fares give 3 columns;
				// with no categories, the layout keeps its own span count.
				layoutManager.setSpanCount(viewModel.getFareCategories().get(position).getFares().size());
			}
		}
		
		adapter = new FareAdapter();
		recyclerView.setAdapter(adapter);

		// Displayed prices depend on the promotion and the card, so a change to either calls
		// adapter.notifyDataSetChanged(); exceptions are ignored.
		viewModel.getPromotion().addOnPropertyChangedCallback(promotionCallback = new Observable.OnPropertyChangedCallback() {
			
			@Override
			public void onPropertyChanged(
					Observable sender, 
					int propertyId) 
			{
				try { adapter.notifyDataSetChanged(); }
				catch (Exception ex) {}
			}
		});
		
		viewModel.getSelectedCard().addOnPropertyChangedCallback(cardCallback = new Observable.OnPropertyChangedCallback() {
			
			@Override
			public void onPropertyChanged(
					Observable sender, 
					int propertyId) 
			{
				try { adapter.notifyDataSetChanged(); }
				catch (Exception ex) {}
			}
		});
		
		// Runs once before observing so that the label matches a fare that is already selected.
		updatePriceText();
		
		viewModel.getSelectedFare().addOnPropertyChangedCallback(fareCallback = new Observable.OnPropertyChangedCallback() {
			
			@Override
			public void onPropertyChanged(
					Observable sender, 
					int propertyId) 
			{
				try { updatePriceText(); }
				catch (Exception ex) {}
			}
		});
		
		return view;
	}
	
	class FareAdapter extends RecyclerView.Adapter 
	{
		
		/**
		 * Loaded once per adapter and reused by every row.
		 */
		private Animation selectedInAnimation;
		private Animation selectedOutAnimation;
		
		private Animation normalInAnimation;
		private Animation normalOutAnimation;
		
		FareAdapter() {
			selectedInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.booking_selected_in);
			selectedOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.booking_selected_out);
			
			normalInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.booking_normal_in);
			normalOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.booking_normal_out);
		}
		
		@Override
		public int getItemCount() {
			// Any failure, such as a category index past the end, gives an empty list.
			try { return viewModel.getFareCategories().get(position).getFares().size(); }
			catch (Exception ex) { return 0; }
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, 
				int viewType) 
		{
			View view = getLayoutInflater().inflate(R.layout.fragment_fare_item, parent, false);
	        return new FareViewHolder(view);
		}

		@Override
		public void onBindViewHolder(
				RecyclerView.ViewHolder holder, 
				int position) 
		{
			// The position parameter shadows the fragment's category index here; bind reads that
			// index through fragment().
			FareViewHolder.bind((FareViewHolder)holder, position);
		}
		
		class FareViewHolder extends RecyclerView.ViewHolder 
		{
			
			private ImageView iconView;
			
			private TextView titleText;
			
			private TextView fareText;
			
			private TextView oldFareText;
			
			private CardView cardView;
			
			// A view animation keeps the scale that it draws, not the view's scaleX.
			private boolean shownSelected;
			
			FareViewHolder(View view) {
				super(view);
				
				iconView = view.findViewById(R.id.iconImage);
				titleText = view.findViewById(R.id.titleText);
				fareText = view.findViewById(R.id.fareText);
				
				oldFareText = view.findViewById(R.id.oldFareText);
				oldFareText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				
				cardView = view.findViewById(R.id.card_view);
			}
		
			static void bind(
					final FareViewHolder holder, 
					final int position) 
			{
				// The selected fare is read at bind time and captured in the click listener, which
				// compares the row's fare with it.
				Fare selectedFare = holder.adapter().fragment().viewModel.getSelectedFare().get();
				
				Fare fare = holder.adapter().fragment().viewModel.getFareCategories().get(
						holder.adapter().fragment().position
						).getFares().get(holder.getAdapterPosition());

				Long fareTime = holder.adapter().fragment().viewModel.getScheduleTime().get();
				
				holder.itemView.setOnClickListener(new FareClickListener(
						holder, fare, selectedFare, position)); 

				// Only AUTO fares get a computed price; any other method shows "---", hides the
				// struck price and sets a null display amount.
				if (fare.getFareMethod().equals("AUTO")) {

					Card card = holder.adapter().fragment().viewModel.getSelectedCard().get();

					PromotionObj promotionObj = holder.adapter().fragment().viewModel.getPromotion().get();
					
					DirectionsObj directionsObj = holder.adapter().fragment().viewModel.getDirections().get();
					
					float directionDistance = 0;
					
					if (directionsObj != null) {
						directionDistance = directionsObj.getDistance();
					}
					
					long insuranceAmount = 0;
					
					if (holder.adapter().fragment().viewModel.getPtiInsurance().get()) {
						insuranceAmount = FcbConfig.getInstance().getAmountInsurance();
					}
					
					// Uses the schedule fare when a schedule time is set and that fare exists.
					// Otherwise it uses the current fare, falling back to the schedule fare when
					// there is no current fare. For example, no time, fareNow null and
					// fareSchedule 50000 give 50000; if both fares are null, the "---"
					// placeholders stay.
					Long fareValue;
					if (fareTime != null && fare.getFareSchedule() != null) {
						fareValue = fare.getFareSchedule();
					} else {
						if (fare.getFareNow() == null && fare.getFareSchedule() != null) {
							fareValue = fare.getFareSchedule();
						} else {
							fareValue = fare.getFareNow();
						}
					}

					String strFare = "---";
					
					String strOldFare = "---";

					if (fareValue != null) {
						boolean discount = false;

						// Kiểm tra ap dung khuyen mai hay khong
						if (promotionObj != null) {
							// Without a selected card, the transaction is checked as CASH.
							String transactionType = card == null ? "CASH" : card.getLinkType();
							// kiem tra loai giao dich
							boolean tran = promotionObj.checkTransactionType(transactionType);
							// Kiem tra loai cuoc
							boolean fareMethod = promotionObj.getLstFareMethod().contains(fare.getFareMethod());
							// Kiem tra loai xe
							boolean fareType = promotionObj.getLstVehicleType().contains(fare.getType());

							// Neu thoa dieu kien khong
							if (tran && fareMethod && fareType) {
								discount = true;
							}
							
						}
						
						long deductionAmount = 0;
						
						if (discount) {
							// The AUTO flag is always true in this branch; the route distance is
							// passed divided by 1000, or 0 when there are no directions.
							deductionAmount = DiscountCalculator.computeDiscount(
									fareValue, promotionObj, fare.getFareMethod().equals("AUTO"), directionDistance / 1000);
						}
						
						// The shown price is fare minus discount plus insurance, so 100000 with a
						// 20000 discount and 5000 insurance shows 85000.
						strFare = TextFormat.formatNumber(fareValue - deductionAmount +  insuranceAmount, fare.getCurrency(), true, true);
					
						// The struck market price uses the schedule price when a time is set or
						// there is no current fare, else the current price. A value of 0 or less
						// falls back to fare plus insurance, so 100000 with 5000 insurance and no
						// discount gives 105000 on both lines.
						long oldFareValue;
						if (fareTime != null || fare.getFareNow() == null) {
							oldFareValue = fare.getMarketPriceSchedule();
						} else {
							oldFareValue = fare.getMarketPriceNow();
						}
						if (oldFareValue <= 0) {
							oldFareValue = fareValue + insuranceAmount;
						}
						strOldFare = TextFormat.formatNumber(oldFareValue, fare.getCurrency(), true, true);
						
					}
					
					// The formatted text is stored on the Fare object as well as shown.
					fare.setDisplayAmount(strFare);
					
					holder.fareText.setText(strFare);

					// The prices are compared as formatted text, so equal amounts hide the struck
					// price.
					if (strFare.equals(strOldFare)) {
						holder.oldFareText.setVisibility(View.GONE);
					} else {
						holder.oldFareText.setText(strOldFare);
						holder.oldFareText.setVisibility(View.VISIBLE);
					}
				} else {
					holder.fareText.setText("---");
					fare.setDisplayAmount(null);
					holder.oldFareText.setVisibility(View.GONE);
				}
				
				// The title uses the bound position, while the fare above uses the adapter
				// position.
				holder.titleText.setText(
						holder.adapter().fragment().viewModel.getFareCategories().get(
							holder.adapter().fragment().position
							).getFares().get(position).getLocalizedName(holder.adapter().fragment().getContext())
				);
				
				// Selection matches by fare code, not by object.
				boolean isSelected = selectedFare != null && 
						fare.getCode().equals(selectedFare.getCode());
				
				// Animates only from the resting look, so rebinding a row already in its selected
				// state does not replay the animation.
				if (isSelected) {
					if (!holder.shownSelected) {
						holder.shownSelected = true;
						holder.iconView.startAnimation(holder.adapter().selectedInAnimation);
						holder.cardView.startAnimation(holder.adapter().normalInAnimation);
					}
				} else {
					if (holder.shownSelected) {
						holder.shownSelected = false;
						holder.iconView.startAnimation(holder.adapter().selectedOutAnimation);
						holder.cardView.startAnimation(holder.adapter().normalOutAnimation);
						
					}
				}
				
				holder.iconView.setImageDrawable(fare.getIconDrawable(isSelected));
				
				// The selected card color is the unselected title color and the reverse, so card
				// and title swap colors on selection. The price uses the selected card color when
				// selected, or a disabled text color otherwise.
				int cardBackColor = isSelected ? 
						ContextCompat.getColor(FastMamaApplication.getInstance(), 2131100206) : 
						ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.primary_dark_material_dark);
				
				holder.cardView.setCardBackgroundColor(cardBackColor);

				int titleColor = isSelected ? 
						ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.primary_dark_material_dark) : 
						ContextCompat.getColor(FastMamaApplication.getInstance(), 2131100206);
				
				holder.titleText.setTextColor(titleColor);
				
				int priceTextColor = isSelected ? 
						ContextCompat.getColor(FastMamaApplication.getInstance(), 2131100206) : 
						ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.primary_text_disabled_material_dark);

				holder.fareText.setTextColor(priceTextColor);
			}
			
			/**
			 * Lets the static bind reach the adapter and its fragment through the holder.
			 */
			final FareAdapter adapter() {
				return FareAdapter.this; 
			}
		}
		
		final FareFragment fragment() {
			return FareFragment.this;
		}
	}
	
	/**
	 * Rebinds every row and resets the span count to the category's current fare count; the reset
	 * is skipped when the category index is out of range.
	 */
	public void refreshList()
	{
		RecyclerView.Adapter adapter = this.adapter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (layoutManager != null) {
			if (viewModel.getFareCategories().size() > position) {
				layoutManager.setSpanCount(viewModel.getFareCategories().get(position).getFares().size());
				recyclerView.invalidate();
			}
		}
	}
	
	/**
	 * The category is always set, but an index past the last fare leaves the selected fare
	 * unchanged. A changed fare fires the fare observer, which updates the price label, and
	 * refreshList then restyles every row.
	 */
	public void selectItem(int index) 
	{
		viewModel.getSelectedCategory().set(viewModel.getFareCategories().get(position).getCategory());

		if (viewModel.getFareCategories().get(position).getFares().size() > 0) {
			if (index <= viewModel.getFareCategories().get(position).getFares().size() - 1) {
				viewModel.getSelectedFare().set(viewModel.getFareCategories().get(position).getFares().get(index));
			}
		}
		
		refreshList();
		
		viewModel.getFareCategories().get(position).getFares().toString();
		
		// Skipped when the fragment is not attached to an FcbMainActivityV2.
		if (getBookingActivity() != null) {
			getBookingActivity().refreshAvailableDrivers();
		}
	}
	
	/**
	 * While getView() is null, the selection waits for onViewCreated, and only the latest index is
	 * kept.
	 */
	public void selectItemWhenReady(final int index) 
	{
		if (getView() != null) {
			selectItem(index);
		} else {
			pendingAction = new Runnable() 
			{
				
				@Override
				public void run() {
					selectItem(index);
				}
			};
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		// Posting runs the pending selection after this callback returns, once the view is
		// attached and the main thread reaches it; the action is then cleared so it runs only
		// once.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				if (pendingAction != null) {
					pendingAction.run();
					pendingAction = null;
				}
			}
		});
	}
}
