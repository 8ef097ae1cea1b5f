package viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.ViewModel;

import app.fare.Fare;
import app.fare.PayInfo;
import app.model.Card;
import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.PromotionObj;

/**
 * State of the rent booking screen (FcbRentActivity): pick-up address and time, the fares of the
 * address with the chosen one, the chosen fare's packages with the chosen one, card, note, tip,
 * and the PSM and loading flags. FcbRentBindingImpl observes it.
 */
public class RentViewModel extends ViewModel {

    private final ObservableField<AddressObj> address = new ObservableField<>();
    private final ObservableField<Long> pickUpTime = new ObservableField<>();
    private final ObservableField<Fare> fare = new ObservableField<>();
    private final ObservableField<Card> card = new ObservableField<>();
    private final ObservableField<PayInfo> payInfo = new ObservableField<>();
    private final ObservableField<String> note = new ObservableField<>();
    private final ObservableField<PromotionObj> promo = new ObservableField<>();
    private final ObservableLong tip = new ObservableLong();
    private final ObservableArrayList<Fare> fareList = new ObservableArrayList<>();
    private final ObservableArrayList<PayInfo> packageList = new ObservableArrayList<>();
    private final ObservableBoolean psmEnabled = new ObservableBoolean();
    private final ObservableBoolean loading = new ObservableBoolean();

    public ObservableField<AddressObj> address() {
        return address;
    }

    public ObservableField<Long> pickUpTime() {
        return pickUpTime;
    }

    /** The fare (rent package) chosen in the fare list. */
    public ObservableField<Fare> fare() {
        return fare;
    }

    public ObservableField<Card> card() {
        return card;
    }

    /** The package chosen in the chosen fare's package list; its price is the fare sent. */
    public ObservableField<PayInfo> payInfo() {
        return payInfo;
    }

    public ObservableField<String> note() {
        return note;
    }

    public ObservableField<PromotionObj> getPromo() {
        return promo;
    }

    public ObservableLong tip() {
        return tip;
    }

    public ObservableArrayList<Fare> fareList() {
        return fareList;
    }

    public ObservableArrayList<PayInfo> packageList() {
        return packageList;
    }

    public ObservableBoolean psmEnabled() {
        return psmEnabled;
    }

    public ObservableBoolean loading() {
        return loading;
    }
}
