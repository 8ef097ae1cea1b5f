/*
 * Shows one fare category from the shared BookingViewModel as a grid of fare cards, one column per
 * fare, with a label for the selected service option. The category is chosen by the "position"
 * argument and read from the view model on every bind, so the fragment keeps no fare list of its
 * own. Observable callbacks on promotion, selected car and service option redraw the grid or the
 * label, and onDestroyView removes them. Selecting a card writes the category to the promo code
 * and the fare to the service option, then redraws and asks the activity to refresh the driver
 * location. scheduleSelectItem holds a selection until the view exists.
 */
package booking.ui;

import android.content.Context;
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
import app.fare.FareCategory;
import app.model.Card;
import app.settings.DiscountCalculator;
import app.format.TextFormat;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.mama.R;

import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.PromotionObj;

public class FareListFragment extends Fragment {
   private BookingViewModel viewModel;
   /**
    * Index of this fragment's category in getFareOptions; it stays 0 when no argument is given.
    */
   private int position;
   public static final int DEFAULT_POSITION = 0;
   private TextView totalView;
   private RecyclerView recyclerView;
   private FareListFragment.FareAdapter adapter;
   private GridLayoutManager layoutManager;
   /**
    * The three callbacks are kept in fields so onDestroyView removes the same instances it added.
    */
   private Observable.OnPropertyChangedCallback promotionCallback;
   private Observable.OnPropertyChangedCallback carCallback;
   private Observable.OnPropertyChangedCallback serviceCallback;
   /**
    * Holds the latest selection requested before the view existed; a newer request replaces an
    * older one.
    */
   private Runnable pendingAction = null;

   /**
    * Returns null when detached or hosted by another activity. onCreateView uses the result
    * without a check, so the host must be an FcbMainActivity there.
    */
   private FcbMainActivity getFcbActivity() {
      if (this.getActivity() != null && this.getActivity() instanceof FcbMainActivity) {
         return (FcbMainActivity)this.getActivity();
      } else {
         return null;
      }
   }

   /**
    * The label is the selected fare's type label, or empty when nothing is selected.
    */
   private void updateFareText() {
      Fare f = this.viewModel.getServiceOption().get();
      String totalString = f != null ? f.getTypeLabel(this.getContext()) : "";
      this.totalView.setText(totalString);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.viewModel = this.getFcbActivity().getViewModel();
      if (this.getArguments() != null) {
         this.position = this.getArguments().getInt("position");
      }

      View rootView = inflater.inflate(R.layout.item_fare_list, container, false);
      this.recyclerView = rootView.findViewById(R.id.fareRecyclerView);
      this.totalView = rootView.findViewById(R.id.txtTotalFare);
      this.layoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();
      // The span count equals the number of fares in this category, so a category with 3 fares
      // shows 3 columns in a single row.
      if (this.layoutManager != null && !this.viewModel.getFareOptions().isEmpty()) {
         this.layoutManager.setSpanCount(this.viewModel.getFareOptions().get(this.position).getFares().size());
      }

      this.adapter = new FareAdapter();
      this.recyclerView.setAdapter(this.adapter);
      this.viewModel.getPromotion().addOnPropertyChangedCallback(this.promotionCallback = new Observable.OnPropertyChangedCallback() {
         @Override
         public void onPropertyChanged(Observable sender, int propertyId) {
            try {
               FareListFragment.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

         }
      });
      this.viewModel.getSelectedCar().addOnPropertyChangedCallback(this.carCallback = new Observable.OnPropertyChangedCallback() {
         @Override
         public void onPropertyChanged(Observable sender, int propertyId) {
            try {
               FareListFragment.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

         }
      });
      // Set once before subscribing, so the label is correct before the first change.
      this.updateFareText();
      this.viewModel.getServiceOption().addOnPropertyChangedCallback(this.serviceCallback = new Observable.OnPropertyChangedCallback() {
         @Override
         public void onPropertyChanged(Observable sender, int propertyId) {
            try {
               FareListFragment.this.updateFareText();
            } catch (Exception e) {
            }

         }
      });
      return rootView;
   }

   @Override
   public void onDestroyView() {
      // Removing the callbacks stops the view model from calling into this destroyed view.
      super.onDestroyView();
      this.viewModel.getPromotion().removeOnPropertyChangedCallback(this.promotionCallback);
      this.viewModel.getSelectedCar().removeOnPropertyChangedCallback(this.carCallback);
      this.viewModel.getServiceOption().removeOnPropertyChangedCallback(this.serviceCallback);
   }

   /**
    * Both null checks let this run before onCreateView without effect. After it, the span count
    * follows the category's current fare count.
    */
   public void refreshAdapter() {
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

      // Runs only when the list holds more than position categories. For example, position 0
      // needs at least 1.
      if (this.layoutManager != null && this.viewModel.getFareOptions().size() > this.position) {
         this.layoutManager.setSpanCount(this.viewModel.getFareOptions().get(this.position).getFares().size());
         this.recyclerView.invalidate();
      }

   }

   /**
    * The promo code is written before the index is checked, so it changes even when the index is
    * out of range.
    */
   public void selectItem(int index) {
      this.viewModel.getPromoCode().set(this.viewModel.getFareOptions().get(this.position).getCategory());
      // With 4 fares, index 3 passes (3 <= 3) and sets the service option, while index 4 leaves it
      // unchanged.
      if (this.viewModel.getFareOptions().get(this.position).getFares().size() > 0 && index <= this.viewModel.getFareOptions().get(this.position).getFares().size() - 1) {
         this.viewModel.getServiceOption().set(this.viewModel.getFareOptions().get(this.position).getFares().get(index));
      }

      this.refreshAdapter();
      // The activity is null once the fragment is detached, and then the refresh is skipped.
      if (this.getFcbActivity() != null) {
         this.getFcbActivity().refreshDriverLocation();
      }

   }

   /**
    * Selects now if the view exists, otherwise defers through pendingAction.
    */
   public void scheduleSelectItem(final int index) {
      if (this.getView() != null) {
         this.selectItem(index);
      } else {
         // The view is not created yet, so the selection runs once it is.
         this.pendingAction = new Runnable() {
            @Override
            public void run() {
               FareListFragment.this.selectItem(index);
            }
         };
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Posting runs the pending selection on a later main-thread pass after the view is attached.
      // Clearing it afterwards makes it run only once.
      view.post(new Runnable() {
         @Override
         public void run() {
            if (FareListFragment.this.pendingAction != null) {
               FareListFragment.this.pendingAction.run();
               FareListFragment.this.pendingAction = null;
            }

         }
      });
   }

   /**
    * The four animations are loaded once per adapter and shared by every holder.
    */
   class FareAdapter extends RecyclerView.Adapter<FareListFragment.FareAdapter.FareViewHolder> {
      private Animation imageSelectAnim = AnimationUtils.loadAnimation(FareListFragment.this.getContext(), R.anim.image_select);
      private Animation imageDeselectAnim = AnimationUtils.loadAnimation(FareListFragment.this.getContext(), R.anim.image_deselect);
      private Animation cardSelectAnim = AnimationUtils.loadAnimation(FareListFragment.this.getContext(), R.anim.card_select);
      private Animation cardDeselectAnim = AnimationUtils.loadAnimation(FareListFragment.this.getContext(), R.anim.card_deselect);

      @Override
      public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View item = FareListFragment.this.getLayoutInflater().inflate(R.layout.item_fare_object, parent, false);
         return new FareViewHolder(item);
      }

      @Override
      public void onBindViewHolder(FareListFragment.FareAdapter.FareViewHolder holder, int position) {
         holder.bindItem(position);
      }

      @Override
      public int getItemCount() {
         // Any failure, such as no category at position, reports 0 items instead of throwing
         // during layout.
         try {
            return FareListFragment.this.viewModel.getFareOptions().get(FareListFragment.this.position).getFares().size();
         } catch (Exception e) {
            return 0;
         }
      }

      /**
       * FareClickListener reaches selectItem through this.
       */
      final FareListFragment outerFragment() {
         return FareListFragment.this;
      }

      class FareViewHolder extends RecyclerView.ViewHolder {
         private ImageView image;
         private TextView nameView;
         private TextView priceView;
         private TextView oldPriceView;
         private CardView card;
         // A view animation keeps the scale that it draws, not the view's scaleX.
         private boolean shownSelected;

         FareViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.imgCarFare);
            this.nameView = view.findViewById(R.id.txtNameCarFare);
            this.priceView = view.findViewById(R.id.txtPriceCarFare);
            this.oldPriceView = view.findViewById(R.id.txtOldPriceCarFare);
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the old price is drawn struck through.
            this.oldPriceView.setPaintFlags(16);
            this.card = view.findViewById(R.id.card);
         }

         /**
          * The fare shown comes from getAdapterPosition, while the click listener and the name use
          * the bound position argument.
          */
         private void bindItem(final int position) {
            // The selected fare at bind time; FareClickListener compares against it.
            Fare f = FareListFragment.this.viewModel.getServiceOption().get();
            final Fare item = FareListFragment.this.viewModel.getFareOptions().get(FareListFragment.this.position).getFares().get(this.getAdapterPosition());
            Long timestamp = FareListFragment.this.viewModel.getTimestamp().get();
            this.itemView.setOnClickListener(new FareClickListener(this, item, f, position));
            String price = "---";
            // Only fares with method "AUTO" get a computed price. Others show "---", clear their
            // display amount and hide the old price.
            if (item.getFareMethod().equals("AUTO")) {
               Card selectedCard = FareListFragment.this.viewModel.getSelectedCar().get();
               PromotionObj promotion = FareListFragment.this.viewModel.getPromotion().get();
               DirectionsObj direction = FareListFragment.this.viewModel.getDirections().get();
               // Without directions the distance is 0; it is passed to the discount divided by
               // 1000.
               float distance = direction != null ? direction.getDistance() : 0.0F;
               long insuranceAmount;
               // The configured insurance amount is added only when insurance is enabled.
               if (FareListFragment.this.viewModel.getInsuranceEnabled().get()) {
                  insuranceAmount = FcbConfig.getInstance().getAmountInsurance();
               } else {
                  insuranceAmount = 0L;
               }

               Long amount;
               // A scheduled booking (timestamp set) uses the schedule fare when present.
               // Otherwise fareNow is used, unless it is null and a schedule fare exists. For
               // example, no timestamp, no fareNow and schedule 50000 gives 50000; when both fares
               // are null, price and old price stay "---".
               if (timestamp != null && item.getFareSchedule() != null) {
                  amount = item.getFareSchedule();
               } else if (item.getFareNow() != null || item.getFareSchedule() == null) {
                  amount = item.getFareNow();
               } else {
                  amount = item.getFareSchedule();
               }

               String oldPrice;
               if (amount != null) {
                  boolean isTransactionSupport = false;
                  boolean isFareMethodSupport = false;
                  boolean isVehicleTypeSupport = false;
                  if (promotion != null) {
                     // Without a selected card, payment counts as "CASH" for the promotion's
                     // transaction check.
                     String linkType = "CASH";
                     if (selectedCard != null) {
                        linkType = selectedCard.getLinkType();
                     }

                     isTransactionSupport = promotion.checkTransactionType(linkType);
                     isFareMethodSupport = promotion.getLstFareMethod().contains(item.getFareMethod());
                     isVehicleTypeSupport = promotion.getLstVehicleType().contains(item.getType());
                  }

                  long amountDiscount = 0L;
                  // A discount applies only when the promotion accepts the payment link type, the
                  // fare method and the vehicle type together.
                  if (isTransactionSupport && isFareMethodSupport && isVehicleTypeSupport) {
                     amountDiscount = DiscountCalculator.computeDiscount(amount, promotion, true, distance / 1000.0F);
                  }

                  // For example, amount 100000, discount 20000 and insurance 5000 give 85000.
                  long priceValue = amount - amountDiscount + insuranceAmount;
                  price = TextFormat.formatNumber(priceValue, item.getCurrency(), true, true);
                  long oldPriceValue;
                  // The market "now" price is used for an immediate booking with a fareNow; every
                  // other case uses the market schedule price.
                  if (timestamp == null && item.getFareNow() != null) {
                     oldPriceValue = item.getMarketPriceNow();
                  } else {
                     oldPriceValue = item.getMarketPriceSchedule();
                  }

                  // A non-positive market price falls back to amount plus insurance. With no
                  // discount both strings then match, for example 105000 and 105000, and the old
                  // price is hidden.
                  if (oldPriceValue <= 0L) {
                     oldPriceValue = amount + insuranceAmount;
                  }

                  oldPrice = TextFormat.formatNumber(oldPriceValue, item.getCurrency(), true, true);
               } else {
                  oldPrice = "---";
               }

               // Stores the formatted price on the fare itself; non-AUTO fares get null.
               item.setDisplayAmount(price);
               this.priceView.setText(price);
               // The struck price appears only when it differs from the shown price.
               if (price.equals(oldPrice)) {
                  this.oldPriceView.setVisibility(View.GONE);
               } else {
                  this.oldPriceView.setText(oldPrice);
                  this.oldPriceView.setVisibility(View.VISIBLE);
               }
            } else {
               this.priceView.setText("---");
               item.setDisplayAmount(null);
               this.oldPriceView.setVisibility(View.GONE);
            }

            this.nameView.setText(FareListFragment.this.viewModel.getFareOptions().get(FareListFragment.this.position).getFares().get(position).getLocalizedName(FareListFragment.this.getContext()));
            boolean isSelected = false;
            // Selection is matched by fare code here, not by reference as in FareClickListener.
            if (f != null && item.getCode().equals(f.getCode())) {
               isSelected = true;
            }

            if (isSelected) {
               // The select animation starts only when the card is not shown selected, so a card
               // already scaled up is not animated again on rebind.
               if (!this.shownSelected) {
                  this.shownSelected = true;
                  this.image.startAnimation(this.outerAdapter().imageSelectAnim);
                  this.card.startAnimation(this.outerAdapter().cardSelectAnim);
               }
            } else if (this.shownSelected) {
               this.shownSelected = false;
               this.image.startAnimation(this.outerAdapter().imageDeselectAnim);
               this.card.startAnimation(this.outerAdapter().cardDeselectAnim);
            }

            this.image.setImageDrawable(item.getIconDrawable(isSelected));
            // Selected cards swap colours: selected background with white name, and white
            // background with the selected colour as name colour otherwise.
            this.card.setCardBackgroundColor(isSelected ? ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.fare_card_selected_bg) : ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.white));
            this.nameView.setTextColor(isSelected ? ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.white) : ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.fare_card_selected_bg));
            this.priceView.setTextColor(isSelected ? ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.fare_card_selected_bg) : ContextCompat.getColor(FastMamaApplication.getInstance(), R.color.fare_price));
         }

         FareListFragment.FareAdapter outerAdapter() {
            return FareAdapter.this;
         }
      }
   }
}
