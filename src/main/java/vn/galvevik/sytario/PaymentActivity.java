/*
 * Lists the user's linked payment cards and lets them pick, inspect, add or activate one. onCreate
 * reads a view mode, a select mode, an optional preselected card and a route id from the intent,
 * then shows copies of the session's cards and fetches a fresh list. loadCards swaps in new copies
 * and refreshes the adapter only when the session's filtered list differs from the local one.
 * Adapter clicks either mark a card ACTIVE locally or open a detail screen. The continue and
 * bottom actions send an activation through LinkCardService, then return the active card as the
 * result and either close or reload.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.sytario.core.BaseActivity;

import org.json.JSONObject;

import api.ApiEndpoints;
import api.IssueLoader;
import app.config.HttpRequest;
import app.map.MapUtils;
import app.model.Card;
import app.payment.PaymentMethodAdapter;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AnalyticsTracker;
import app.settings.LinkCardService;

import vn.galvevik.customview.DialogAddLinkCard;
import vn.galvevik.customview.ProgressHelper;

public class PaymentActivity extends BaseActivity implements PaymentMethodAdapter.PaymentListener {

    /**
     * Zero is the default for both viewMode and selectMode. Select mode 1 shows the bottom action
     * view; mode 2 comes from the card starters below.
     */
    public static final int DEFAULT_MODE = 0;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingContainer)
    View mLoadingView;
    @BindView(R.id.bottom_action_view)
    View mBottomActionView;
    private PaymentMethodAdapter cardAdapter;
    private DialogAddLinkCard addCardDialog;
    /**
     * replaceCards clears and refills this same list rather than assigning a new one, so the
     * object handed to the adapter in onCreate is the one that changes.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    private int viewMode = DEFAULT_MODE;
    private int selectMode = DEFAULT_MODE;
    String routeId;

    ProgressHelper loadingDialog;

    public static void startForSelection(Activity activity, int selectMode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("view_mode", 0);
        intent.putExtra("select_mode", selectMode);
        activity.startActivityForResult(intent, 1113);
    }

    /**
     * Preselects card in select mode 2, where clicks only mark a card and onCreate leaves the
     * bottom view's visibility as the layout sets it.
     */
    public static void startWithCard(Activity activity, Card card) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("view_mode", 0);
        intent.putExtra("select_mode", 2);
        intent.putExtra("card", card);
        activity.startActivityForResult(intent, 1113);
    }

    /**
     * Same as startWithCard except view mode 1, which is passed on to the adapter in onCreate.
     */
    public static void startInViewMode(Activity activity, Card card) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("view_mode", 1);
        intent.putExtra("select_mode", 2);
        intent.putExtra("card", card);
        activity.startActivityForResult(intent, 1113);
    }

    /**
     * A card whose copy throws is skipped without notice, so the local list can end up shorter
     * than the input; an empty input leaves it empty.
     */
    private void replaceCards(ArrayList<Card> _cards) {
        cards.clear();
        for (Card i : _cards) {
            try {
                cards.add(i.copy());
            } catch (Exception err) {

            }
        }
    }

    /**
     * validate parses the JSON into cards, runs them through the session's filterItems, and
     * returns true only when the resulting session items differ from the local list, replacing the
     * local copies first. It returns false for a null body, a parse failure or an unchanged list.
     * Errors, cancels and failures while building the params are ignored.
     */
    private void loadCards() {
        try {
            JSONObject params = new JSONObject();
            params.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            params.put("serviceName", "FG_PASSENGER_GET_LIST_LINKCARD");
            params.put("countryCode", MapUtils.getCid());
            HttpRequest
                    .createWithBody(ApiEndpoints.PASSENGER_LINK_CARD_LIST,
                            params,
                            new HttpRequest.Callback() {
                                @Override
                                public boolean validate(Object object) {
                                    if (object != null) {
                                        try {
                                            java.lang.reflect.Type type = new TypeToken<ArrayList<Card>>() {
                                            }.getType();
                                            Gson parser = new Gson();
                                            ArrayList<Card> tmp = parser.fromJson((JsonElement) object, type);
                                            SessionManager.getInstance().filterItems(tmp);
                                            // ArrayList.equals compares element by element with
                                            // Card.equals, so an unchanged list skips the copy and
                                            // leaves the adapter as it is.
                                            if (!cards.equals(SessionManager.getInstance().getItems())) {
                                                replaceCards(SessionManager.getInstance().getItems());
                                                return true;
                                            }
                                        } catch (Exception err) {

                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public void onSuccess() {
                                    cardAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int error, String message) {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }).start4();
        } catch (Exception err) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ToolBarHelper toolBarHelper = new ToolBarHelper(this,
                findViewById(android.R.id.content));
        toolBarHelper.setTitle(getString(R.string.PaymentMethod));
        viewMode = getIntent().getIntExtra("view_mode", DEFAULT_MODE);
        selectMode = this.getIntent().getIntExtra("select_mode", DEFAULT_MODE);
        routeId = getIntent().getStringExtra("route_id");
        getIntent().getBooleanExtra("pending", false);
        loadingDialog = new ProgressHelper(this);
        // Filling the list before the adapter exists lets the cached session cards show while
        // loadCards is still waiting on the server.
        replaceCards(SessionManager.getInstance().getItems());
        // The bind must come before any use of mBottomActionView or mRecyclerView, because those
        // fields are null until it runs.
        ButterKnife.bind(this);
        if (selectMode == 1) {
            mBottomActionView.setVisibility(View.VISIBLE);
        } else if (selectMode == DEFAULT_MODE) {
            mBottomActionView.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        cardAdapter = new PaymentMethodAdapter(this, cards, viewMode, this);
        // The extra is null when the screen was opened by startForSelection, and that null goes to
        // setSelectedCard as it is.
        Card card = (Card) this.getIntent().getSerializableExtra("card");
        this.cardAdapter.setSelectedCard(card);
        mRecyclerView.setAdapter(cardAdapter);

        loadCards();
        AnalyticsTracker tracker = new AnalyticsTracker(this);
        tracker.logEvent("view_payment");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 29836, the card detail screen opened by onCardClick, is handled: on OK it
        // reloads the cards and marks this screen's own result OK so the caller refreshes too.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 29836:
                    try {
                        loadCards();
                        setResult(Activity.RESULT_OK);
                    } catch (Exception err) {

                    }
                    break;
            }
        }
    }

    /**
     * Returns the first card whose status is ACTIVE, or null when none is. Putting the constant
     * first keeps a null status from throwing.
     */
    private Card getActiveCard() {
        for (int i = 0; i < cards.size(); i++) {
            if ("ACTIVE".equals(cards.get(i).getStatus())) {
                return cards.get(i);
            }
        }
        return null;
    }

    // Sends the card to activate: the selected one, or else the one stored in the session.
    private void submitSelectedCard(boolean useSelectedCard, boolean finishOnSuccess) {
        Card activeCard = getActiveCard();
        Card sessionActiveCard = SessionManager.getInstance().getActive();
        // onDeactivated, and onActivated when there is no route id, both read getActiveCard at
        // callback time for the result. With finishOnSuccess they pass the local list to the
        // session's filterItems and close; without it they reload. onDeleted does nothing.
        LinkCardService service = new LinkCardService(this, new LinkCardService.LinkCardListener() {
            @Override
            public void onDeactivated() {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("card", getActiveCard());
                setResult(Activity.RESULT_OK, resultIntent);
                if (finishOnSuccess) {
                    SessionManager.getInstance().filterItems(cards);
                    finish();
                } else {
                    loadCards();
                }
            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onActivated() {
                // With a route id, activation starts the PendingPaymentTask through IssueLoader
                // instead, and no result is set here.
                if (!TextUtils.isEmpty(routeId)) {
                    try {
                        IssueLoader loader = new IssueLoader(new PendingPaymentTask(
                                PaymentActivity.this,
                                routeId));
                        loader.load();
                    } catch (Exception err) {

                    }

                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("card", getActiveCard());
                    setResult(Activity.RESULT_OK, resultIntent);
                    if (finishOnSuccess) {
                        SessionManager.getInstance().filterItems(cards);
                        finish();
                    } else {
                        loadCards();
                    }
                }

            }
        });
        // Worked cases: with no card marked locally and session card X, X is sent with flag 1.
        // With card Y marked and useSelectedCard true, Y is sent with flag 0. With useSelectedCard
        // false, the session card is sent with flag 1. If the matching card is null, nothing is
        // sent and no listener fires.
        if (activeCard == null && sessionActiveCard != null) {
            service.setLinkCardActive(String.valueOf(UserProfile.getCurrent().getGrPassengerId()), sessionActiveCard.getCardId(), 1);
        } else {
            if (useSelectedCard) {
                if (activeCard != null) {
                    service.setLinkCardActive(String.valueOf(UserProfile.getCurrent().getGrPassengerId()), activeCard.getCardId(), 0);
                }
            } else {
                if (sessionActiveCard != null) {
                    service.setLinkCardActive(String.valueOf(UserProfile.getCurrent().getGrPassengerId()), sessionActiveCard.getCardId(), 1);
                }
            }
        }
    }

    /**
     * Sets the matching card ACTIVE and every other card INACTIVE. For example, with ids 5 and 7
     * and a click on 7, 5 becomes INACTIVE and 7 ACTIVE. A null card marks all of them INACTIVE.
     */
    private void markActiveCard(Card _card) {
        for (int i = 0; i < cards.size(); i++) {
            if (_card != null && _card.getCardId() == cards.get(i).getCardId()) {
                cards.get(i).setStatus("ACTIVE");
            } else {
                cards.get(i).setStatus("INACTIVE");
            }
        }
    }

    @Override
    public void onCardClick(Card _card) {
        // Modes 1 and 2 only change the local marks, and nothing is sent until continue. Default
        // mode opens the detail screen with request 29836, which onActivityResult handles.
        if (selectMode == 2) {
            markActiveCard(_card);
            cardAdapter.notifyDataSetChanged();

        } else if (selectMode == 1) {
            markActiveCard(_card);
            cardAdapter.notifyDataSetChanged();

        } else if (selectMode == DEFAULT_MODE) {
            Intent intent = new Intent(PaymentActivity.this, CardDetailActivity.class);
            intent.putExtra("cardData", _card);
            startActivityForResult(intent, 29836);
        }
    }

    @Override
    public void onAddCardClick() {
        // The number reaches DialogAddLinkCard as typeAddCard: 2 for a plain add and 1 when adding
        // from the selection list.
        showAddCardDialog(2);
    }

    @Override
    public void onAddCardFromSelection() {
        showAddCardDialog(1);
    }

    @Override
    public void onBottomActionClick() {
        // In modes 1 and 2 the bottom action clears every mark. In default mode it sends the
        // session's active card with flag 1 and keeps the screen open, reloading on success.
        if (selectMode == 1 || (selectMode == 2)) {
            markActiveCard(null);
        } else if (selectMode == DEFAULT_MODE) {
            submitSelectedCard(false, false);
        }
        cardAdapter.notifyDataSetChanged();
    }

    public void addPersonalCard() {
        // Method 1 and the path go to HttpRequest's builder; the reply is handled by
        // PaymentCardCallback, not by this activity's list.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setPath("sytario-on-premise-api.mcc-created-personal-card-by-passenger");
        builder.setMethod(1);
        builder.setListener(new PaymentCardCallback(this));
        HttpRequest request = builder.build();
        request.start4();

    }

    @OnClick(R.id.btn_continue)
    public void onClickContinue() {
        try {
            // Sends the locally marked card and closes the screen once activation succeeds; any
            // exception thrown while starting the request is swallowed.
            submitSelectedCard(true, true);
        } catch (Exception err) {

        }
    }

    @Override
    public void onBackPressed() {
        // When addCardDialog exists and is added, the back press only dismisses it.
        if ((addCardDialog != null) && (addCardDialog.isAdded())) {
            addCardDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    private void showAddCardDialog(int type) {
        // A new dialog is made only when none exists or it is not added; otherwise nothing happens.
        if ((addCardDialog == null) || (!addCardDialog.isAdded())) {
            // The success listener clears the adapter's preselected card, reloads the list and
            // sets RESULT_OK so the caller knows a card was added.
            addCardDialog = new DialogAddLinkCard();
            Bundle bundle = new Bundle();
            bundle.putInt("typeAddCard", type);
            addCardDialog.setArguments(bundle);
            addCardDialog.setSuccessListener(new DialogAddLinkCard.SuccessListener() {
                @Override
                public void onSuccess() {
                    if (cardAdapter != null) {
                        cardAdapter.setSelectedCard(null);
                    }
                    loadCards();
                    setResult(RESULT_OK);
                }
            });
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(addCardDialog, "DialogAddLinkCard");
            transaction.commit();
        }
    }
}
