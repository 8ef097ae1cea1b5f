/*
 * Builds a RecyclerView list of payment methods: in mode 0, a cash row at position 0, then the
 * cards, then action rows, each enabled by a feature toggle from the session's AppConfigStore.
 * getItemCount computes the total and stores the position of each extra row. getItemViewType maps
 * positions back to view types, and onCreateViewHolder turns each type into a holder subclass
 * whose bind fills the views shared through BaseCardHolder. The highlighted row comes from
 * selectedCardId, or, when that is null, from each card's ACTIVE status. Row taps are forwarded to
 * the listener cast to PaymentActivity, so the listener passed in must be that activity.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.format.TextFormat;
import app.model.Card;
import app.session.SessionManager;
import app.settings.AppConfigStore;

import java.util.List;

import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.linkWallet.LinkVimoActivity;

public class PaymentMethodAdapter extends RecyclerView.Adapter {

    private List<Card> cards;
    private Activity activity;
    private PaymentListener listener;
    /**
     * Set to 0 by getItemCount only in mode 0; cardAt uses its being non-null to shift card
     * positions by one.
     */
    private Integer cashHeaderPos = null;
    /**
     * These row positions are assigned by getItemCount and stay null while their toggle is off, so
     * getItemViewType skips them.
     */
    private Integer addBankCardPos;
    private Integer addFccCardPos;
    private Integer fccCardPos;
    private Integer addVimoPos;

    /**
     * 0 adds the cash row; any other value leaves it out.
     */
    private int mode = 0;

    /**
     * An explicit selection; null means rows fall back to card status to decide which is
     * highlighted.
     */
    private Long selectedCardId;

    private AppConfigStore featureToggles;

    public interface PaymentListener{
        void onCardClick(Card card);

        void onAddCardClick();

        void onAddCardFromSelection();

        void onBottomActionClick();
    }

    public PaymentMethodAdapter(Activity activity, List<Card> cards, int mode, PaymentListener listener) {
        this.activity = activity;
        featureToggles = SessionManager.getInstance().getClient();
        this.mode = mode;
        this.listener = listener;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // Example with mode 0, two cards and all toggles on: size goes 2, then 3 with the cash row
        // at 0, and the extra rows take 3, 4, 5 and 6, so 7 is returned and the cards sit at 1 and
        // 2.
        int size = cards.size();

        // Extra rows are appended after the cards; their positions are remembered for getItemViewType
        if (mode == 0) {
            cashHeaderPos = 0;
            size ++ ;
        }

        // The same toggle is checked again below, so when it is on it adds two rows: this one,
        // typed 6, and fccCardPos, typed 4.
        if (featureToggles.isFeatureEnabled("payment_add_fcc_card")) {
            addFccCardPos = size++;
        }

        if (featureToggles.isFeatureEnabled("payment_add_bank_card")) {
            addBankCardPos = size++;
        }
        if (featureToggles.isFeatureEnabled("payment_add_fcc_card")) {
            fccCardPos = size++;
        }

        if (featureToggles.isFeatureEnabled("payment_add_vimo")){
            addVimoPos = size++;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position not claimed by an extra row is a card row.
        int type = 0;   // default
        if (cashHeaderPos != null && position == cashHeaderPos)
            type = 1;
        else if (addFccCardPos != null && position == addFccCardPos)
            type = 6;
        else if (addBankCardPos != null && position == addBankCardPos)
            type = 3;
        else if (fccCardPos != null && position == fccCardPos)
            type = 4;
        else if (addVimoPos != null && position == addVimoPos) {
            type = 5;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCardHolder cardHolder = (BaseCardHolder) holder;
        // Exceptions thrown by bind are caught and discarded, so one failing row does not stop the
        // list from binding.
        try {
            cardHolder.bind(position);
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Card and cash rows use row_payment_card, and action rows use row_payment_type. Type 6 is
        // built as AddVimoHolder and type 4 as AddFccHolder.
        switch (viewType) {
            case 1:
                return new CashHeaderHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_card, parent, false));
            case 3:
                return new AddBankHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_type, parent, false));
            case 4:
                return new AddFccHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_type, parent, false));
            case 5:
                return new LinkVimoHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_type, parent, false));
            case 6:
                return new AddVimoHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_type, parent, false));
            default:

                return new CardHolder(activity.getLayoutInflater().inflate(R.layout.row_payment_card, parent, false));
        }
    }

    /**
     * Passing null clears the explicit selection. Nothing is redrawn here, so the change shows on
     * rows bound afterwards.
     */
    public void setSelectedCard(Card card) {
        selectedCardId = card != null ? card.getCardId() : null;
    }

    /**
     * Holds the views looked up by id that every row type fills. Its bind does nothing, and each
     * subclass overrides it.
     */
    public class BaseCardHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView, subtitleView, detailView;
        View checkView;

        BaseCardHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgIcon);
            titleView = itemView.findViewById(R.id.lblTitle);
            checkView = itemView.findViewById(R.id.imgSelected);
            subtitleView = itemView.findViewById(R.id.lblSubtitle);
            detailView = itemView.findViewById(R.id.lblDetail);
        }

        protected void bind(int position) {
        }

        /**
         * Casts itemView to CardView, so only holders inflated from a layout with a CardView root
         * may call this; the card and cash rows do.
         */
        protected void setSelectedStyle(boolean selected) {
            CardView cv = (CardView) itemView;
            if (selected) {
                checkView.setVisibility(View.VISIBLE);
                cv.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.purple_500));
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                detailView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                checkView.setVisibility(View.GONE);
                cv.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.black_87));
                subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.black_87));
                detailView.setTextColor(ContextCompat.getColor(activity, R.color.black_87));
            }
        }
    }

    private class CardHolder extends BaseCardHolder {
        CardHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            // Only card rows reach cardAt, so the position is always inside the card range.
            Card card = cardAt(PaymentMethodAdapter.this, position);
            iconView.setImageDrawable(card.getIcon());
            // A null card type is treated as any other non-SYTARIO type.
            if("SYTARIO".equals(card.getCardType())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(String.format(activity.getString(R.string.lbl_ticket_pin), TextFormat.formatWithUnit(card.getBalance(), card.getCurrency())));


                // A personal card gets the "my ticket" title only when its identification flag is
                // 1.
                if(card.getIdentificationCard()==1 && "CARD_PERSONAL".equals(card.getFccType())) {
                    titleView.setText(R.string.lbl_my_ticket);
                }else if("CARD_BONUS".equals(card.getFccType())) {
                    titleView.setText(R.string.lbl_free_card);
                }else {
                    // The title ends with the PAN's last four characters after "**** ". A PAN
                    // shorter than four characters is shown whole.
                    titleView.setText(String.format(activity.getString(R.string.lbl_my_card), new StringBuilder("**** ").append(card.getPan().substring(Math.max(0, card.getPan().length() - 4))).toString()));
                }

            }else{
                // Reached only for types other than SYTARIO. VIMO is replaced by a localized
                // label, and any other type, such as "VISA", is shown as given.
                String cardType = card.getCardType();
                if("VIMO".equals(cardType))
                    cardType = activity.getString(R.string.lbl_card_vimo);
                else if("SYTARIO".equals(cardType))
                    cardType = activity.getString(R.string.lbl_payment_sytario);

                titleView.setText(cardType);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(card.getPan());
            }

            // Clearing selectedCardId before notifying the listener makes later binds choose the
            // highlight from ACTIVE status again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCardId = null;
                    ((PaymentActivity)listener).onCardClick(card);
                }
            });

            // Only bonus cards show an expiry line. Other cards hide it, since the view may hold
            // text from a recycled bonus row.
            if ("CARD_BONUS".equals(card.getFccType())) {
                detailView.setText(String.format(activity.getString(R.string.text_expire_at), card.getExpiryDate()));
                detailView.setVisibility(View.VISIBLE);
            }
            else {
                detailView.setVisibility(View.GONE);
            }

            boolean selected;
            // With no explicit selection, every ACTIVE card is highlighted; otherwise only the
            // card whose id matches selectedCardId.
            if (selectedCardId == null)
                selected = "ACTIVE".equals(card.getStatus());
            else
                selected = card.getCardId() == selectedCardId;
            setSelectedStyle(selected);
        }
    }

    private class CashHeaderHolder extends BaseCardHolder {
        CashHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            // The cash row has no subtitle or detail, so both are hidden in case the recycled view
            // showed them.
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cash));
            titleView.setText(R.string.lbl_cash);
            subtitleView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on cash clears the explicit selection and reports onBottomActionClick.
                    selectedCardId = null;
                    ((PaymentActivity)listener).onBottomActionClick();
                }
            });

            boolean cash;
            // Cash is highlighted only when nothing is explicitly selected and findActiveCard
            // finds no ACTIVE card, which also covers an empty card list.
            if (selectedCardId == null)
                cash = findActiveCard(PaymentMethodAdapter.this) == null;
            else
                cash = false;
            setSelectedStyle(cash);
        }
    }

    private class AddBankHolder extends BaseCardHolder {
        AddBankHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            // Action rows set only the icon, the title and the tap handler.
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add));
            titleView.setText(R.string.btn_add_bank_card);

            // Forwards the tap as onAddCardClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaymentActivity)listener).onAddCardClick();
                }
            });
        }
    }

    private class AddFccHolder extends BaseCardHolder {
        AddFccHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add));
            titleView.setText(R.string.btn_add_fcc_card);

            // Forwards the tap as onAddCardFromSelection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaymentActivity)listener).onAddCardFromSelection();
                }
            });
        }
    }

    private class LinkVimoHolder extends BaseCardHolder {
        LinkVimoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add));
            titleView.setText(R.string.lbl_link_card);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentActivity activity = ((PaymentActivity) listener);
                    // Started from the PaymentActivity itself, so the result comes back to that
                    // activity's onActivityResult under this request code.
                    activity.startActivityForResult(new Intent(activity, LinkVimoActivity.class), 29836);
                }
            });
        }
    }

    private class AddVimoHolder extends BaseCardHolder {
        AddVimoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add));
            titleView.setText(R.string.lbl_vimo_card);

            // addPersonalCard is not part of PaymentListener, so it is reachable only through the
            // cast to PaymentActivity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaymentActivity)listener).addPersonalCard();
                }
            });
        }
    }

    /**
     * Returns the first ACTIVE card, or null when the list is empty or none is ACTIVE. A card with
     * null status is not ACTIVE.
     */
    static Card findActiveCard(PaymentMethodAdapter adapter) {
        // A linear scan in list order, so when several cards are ACTIVE the earliest one is
        // returned.
        for (int i = 0; i < adapter.cards.size(); i ++) {
            if ("ACTIVE".equals(adapter.cards.get(i).getStatus()))
                return adapter.cards.get(i);
        }

        return null;
    }

    // The cash header, when shown, takes position 0 ahead of the cards
    static Card cardAt(PaymentMethodAdapter adapter, int position) {
        // Example in mode 0: position 1 is the first card and maps to index 0. Without the cash
        // row, positions and indexes match.
        if (adapter.cashHeaderPos != null)
            return adapter.cards.get(position - 1);
        else
            return adapter.cards.get(position);
    }
}
