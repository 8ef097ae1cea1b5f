/*
 * Binds the rent screen's views to a RentViewModel, three handler objects, a config store, a page
 * title and a Context, and tracks pending work as bits in one long mask. Setters and observable
 * callbacks OR a bit into mDirtyFlags under the object lock and request a rebind. executeBindings
 * later takes and clears the mask, recomputes only the values whose bits are set, and writes them
 * to the views. Bits 0x1 to 0x100 stand for the model's nine observables, 0x200 to 0x8000 for the
 * seven variables, and 0x10000 for a full refresh. Higher bits are set only on the local copy, to
 * record which branch a value took. Clicks go through small reusable listener objects that forward
 * to FcbRentActivity.RentActions.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.settings.AppConfigStore;

import app.common.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.format.TextFormat;

import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.rent.FcbRentActivity;
import mobi.sytario.fcb.rent.PackageAdapter;
import mobi.sytario.fcb.rent.RouteListAdapter;

import app.fare.Fare;
import app.fare.PayInfo;
import app.model.Card;

import androidx.appcompat.content.res.AppCompatResources;

import viewmodel.RentViewModel;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.PromotionObj;

/**
 * Passes 19 of the mapped views to FcbRentBinding and keeps 13 more as the private final fields
 * below, which with the root makes the 33 slots that mapBindings fills.
 */
public class FcbRentBindingImpl extends FcbRentBinding {

    /**
     * Lets mapBindings fill slots 25 to 32 of the bindings array by view id; the key and slot
     * numbers must match the layout, so a change to either side needs the other changed too.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2097545307, 25);
        sViewsWithIds.put(2097545396, 26);
        sViewsWithIds.put(2097545395, 27);
        sViewsWithIds.put(2097545325, 28);
        sViewsWithIds.put(2097545397, 29);
        sViewsWithIds.put(2097545393, 30);
        sViewsWithIds.put(2097545216, 31);
        sViewsWithIds.put(2097545330, 32);
    }

    // views
    private final TextView noteText;
    private final ProgressBar loadingProgress;
    private final FrameLayout paymentMethodContainer;
    private final FrameLayout tipContainer;
    private final TextView tipAmountText;
    private final ImageView tipAmountIcon;
    private final FrameLayout optionContainer;
    private final ImageView headerImage;
    private final LinearLayout timeLayout;
    private final TextView timeText;
    private final Button bookButton;
    private final TextView addressText;
    private final ConstraintLayout packageLayout;
    // variables
    private TimeClickListener timeClickListener;
    private BookClickListener bookClickListener;
    private TipClickListener tipClickListener;
    private PaymentMethodClickListener paymentMethodClickListener;
    private AvatarClickListener avatarClickListener;
    private OptionClickListener optionClickListener;
    private AddressClickListener addressClickListener;

    /**
     * Read and written only inside synchronized(this). It starts with every bit set, and the
     * constructor's invalidateAll replaces that value with 0x10000 alone.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the 33 views of the layout into one array and hands it to the private constructor,
     * which casts each slot to its view type.
     */
    public FcbRentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
    }

    private FcbRentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of observable local ids, 0 to 8, which onFieldChange dispatches on.
        super(bindingComponent, root, 9,
                (ConstraintLayout) bindings[31], (CircleImageView) bindings[1], (ImageButton) bindings[21],
                (ImageView) bindings[13], (TextView) bindings[14], (ConstraintLayout) bindings[25],
                (TextView) bindings[19], (RecyclerView) bindings[7], (RecyclerView) bindings[9],
                (TextView) bindings[3], (TextView) bindings[28], (FrameLayout) bindings[32],
                (TextView) bindings[20], (TextView) bindings[8], (TextView) bindings[6],
                (LinearLayout) bindings[30], (LinearLayout) bindings[27], (ScrollView) bindings[26],
                (NestedScrollView) bindings[29]);
        this.avatarImage.setTag(null);
        this.bookIconButton.setTag(null);
        this.paymentMethodIcon.setTag(null);
        this.paymentMethodText.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.noteText = (TextView) bindings[10];
        this.noteText.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[11];
        this.loadingProgress.setTag(null);
        this.paymentMethodContainer = (FrameLayout) bindings[12];
        this.paymentMethodContainer.setTag(null);
        this.tipContainer = (FrameLayout) bindings[15];
        this.tipContainer.setTag(null);
        this.tipAmountText = (TextView) bindings[16];
        this.tipAmountText.setTag(null);
        this.tipAmountIcon = (ImageView) bindings[17];
        this.tipAmountIcon.setTag(null);
        this.optionContainer = (FrameLayout) bindings[18];
        this.optionContainer.setTag(null);
        this.headerImage = (ImageView) bindings[2];
        this.headerImage.setTag(null);
        this.timeLayout = (LinearLayout) bindings[22];
        this.timeLayout.setTag(null);
        this.timeText = (TextView) bindings[23];
        this.timeText.setTag(null);
        this.bookButton = (Button) bindings[24];
        this.bookButton.setTag(null);
        this.addressText = (TextView) bindings[4];
        this.addressText.setTag(null);
        this.packageLayout = (ConstraintLayout) bindings[5];
        this.packageLayout.setTag(null);
        this.promoHeader.setTag(null);
        this.packageList.setTag(null);
        this.routeList.setTag(null);
        this.headerText.setTag(null);
        this.totalText.setTag(null);
        this.promoText.setTag(null);
        this.packageText.setTag(null);
        // Stores this binding on the root view under a tag key, so code that holds only the root
        // view can get the binding back.
        root.setTag(2131362103, this);
        // Schedules the first pass. With only 0x10000 set, every view block that depends on a
        // variable or an observable runs, because each of those masks includes that bit.
        invalidateAll();
    }

    @Override
    public void setContext(Context value) {
        // Every setter follows the same order: store the value, set its bit under the lock,
        // notify, then request a rebind. A pass that runs in between still sees the new value. Bit
        // 0x4000 feeds only the package label, since getFareLabel takes the context.
        this.mContext = value;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(8192002);
        super.requestRebind();
    }

    @Override
    public void setListHandler(AppConfigStore value) {
        // Bit 0x200 drives only the visibility of the tip and payment-method containers, which is
        // read from this store's feature switches.
        this.mListHandler = value;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(8192003);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(PackageAdapter value) {
        // Bit 0x1000 only reattaches this adapter to the package list.
        this.mActionHandler = value;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(8192009);
        super.requestRebind();
    }

    @Override
    public void setRentHandler(FcbRentActivity.RentActions value) {
        // Bit 0x400 rebuilds all seven click listeners from this handler, or clears them if it is
        // null.
        this.mRentHandler = value;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    public void setPageTitle(String value) {
        // Bit 0x2000 only reloads the header image with this title.
        this.mPageTitle = value;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(8192015);
        super.requestRebind();
    }

    @Override
    public void setDataHandler(RouteListAdapter value) {
        // Bit 0x800 only sets this adapter on the route list.
        this.mDataHandler = value;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(8192018);
        super.requestRebind();
    }

    @Override
    public void setRentModel(RentViewModel value) {
        // Bit 0x8000 is in every model mask, so a new model re-reads and re-registers all nine
        // observables. A null model makes every observable null, and updateRegistration with null
        // drops the earlier subscription.
        this.mRentModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the full-refresh bit the constructor leaves
            // before the first pass.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x10000 alone already makes every variable-driven and
            // model-driven block run, so older bits would add nothing.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id that updateRegistration gave each observable. Id n sets bit 1
        // << n, so id 5, the payment card, sets 0x20 and id 8 sets 0x100. An unknown id returns
        // false, and then no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeRentModelAddress((ObservableField<AddressObj>) object, fieldId);
            case 1:
                return onChangeRentModelFare((ObservableField<PayInfo>) object, fieldId);
            case 2:
                return onChangeRentModelPickupTime((ObservableField<Long>) object, fieldId);
            case 3:
                return onChangeRentModelSelectedPackage((ObservableField<Fare>) object, fieldId);
            case 4:
                return onChangeRentModelLoadingSheet((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeRentModelPaymentMethod((ObservableField<Card>) object, fieldId);
            case 6:
                return onChangeRentModelPromo((ObservableField<PromotionObj>) object, fieldId);
            case 7:
                return onChangeRentModelTip((ObservableLong) object, fieldId);
            case 8:
                return onChangeRentModelPackages((androidx.databinding.ObservableList<Fare>) object, fieldId);
        }
        return false;
    }

    // fieldId 0 stands for a change of the whole observable
    private boolean onChangeRentModelAddress(ObservableField<AddressObj> rentModelAddress, int fieldId) {
        // Returning true lets the base class schedule a rebind. Any other fieldId is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelFare(ObservableField<PayInfo> rentModelFare, int fieldId) {
        // Bit 0x2 reaches only the total-price block, whose mask is 0x180c2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelPickupTime(ObservableField<Long> rentModelPickupTime, int fieldId) {
        // Bit 0x4 redoes the time text and the swap between the time views and the book button.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelSelectedPackage(ObservableField<Fare> rentModelSelectedPackage, int fieldId) {
        // Bit 0x8 redoes the package label and its visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelLoadingSheet(ObservableBoolean rentModelLoadingSheet, int fieldId) {
        // Bit 0x10 only redoes the progress bar's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelPaymentMethod(ObservableField<Card> rentModelPaymentMethod, int fieldId) {
        // Bit 0x20 redoes the payment icon and text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelPromo(ObservableField<PromotionObj> rentModelPromo, int fieldId) {
        // Bit 0x40 redoes the promo views and also the total, since the discount is subtracted
        // there.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelTip(ObservableLong rentModelTip, int fieldId) {
        // Bit 0x80 redoes the tip text, the tip icon and the total.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentModelPackages(androidx.databinding.ObservableList<Fare> rentModelPackages, int fieldId) {
        // Bit 0x100 only re-checks whether the package list is empty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and cleared in one locked step. A change arriving during the pass
        // sets its bit again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each variable is read once, so the whole pass works on one consistent set even if a
        // setter runs meanwhile.
        AppConfigStore listHandler = mListHandler;
        FcbRentActivity.RentActions rentHandler = mRentHandler;
        RouteListAdapter dataHandler = mDataHandler;
        PackageAdapter actionHandler = mActionHandler;
        String pageTitle = mPageTitle;
        Context context = mContext;
        RentViewModel rentModel = mRentModel;

        // Runs when the config store changed or on a full refresh. A null store turns both
        // features off, so both containers are hidden. For example, "tip" on and "payment_method"
        // off gives a VISIBLE tip container and a GONE payment container.
        long configFlags = dirtyFlags & 0x10200L;
        int paymentMethodVisibility;
        int tipVisibility;
        if (configFlags != 0L) {
            boolean tipEnabled;
            boolean paymentMethodEnabled;
            if (listHandler != null) {
                tipEnabled = listHandler.isFeatureEnabled("tip");
                paymentMethodEnabled = listHandler.isFeatureEnabled("payment_method");
            } else {
                paymentMethodEnabled = false;
                tipEnabled = false;
            }
            if (configFlags != 0L) {
                dirtyFlags |= tipEnabled ? 4194304L : 2097152L;
            }
            if ((dirtyFlags & 0x10200L) != 0L) {
                dirtyFlags |= paymentMethodEnabled ? 268435456L : 134217728L;
            }
            tipVisibility = tipEnabled ? View.VISIBLE : View.GONE;
            paymentMethodVisibility = paymentMethodEnabled ? View.VISIBLE : View.GONE;
        } else {
            paymentMethodVisibility = View.VISIBLE;
            tipVisibility = View.VISIBLE;
        }

        PaymentMethodClickListener paymentMethodClick;
        TimeClickListener timeClick;
        TipClickListener tipClick;
        BookClickListener bookClick;
        AvatarClickListener avatarClick;
        OptionClickListener optionClick;
        AddressClickListener addressClick;
        // Listeners exist only while a handler is set. Each is created once and then reused, and
        // setValue just swaps the handler it forwards to. A null handler leaves all seven null.
        if ((dirtyFlags & 0x10400L) != 0L && rentHandler != null) {
            if (timeClickListener == null) {
                timeClickListener = new TimeClickListener();
            }
            timeClick = timeClickListener.setValue(rentHandler);
            if (bookClickListener == null) {
                bookClickListener = new BookClickListener();
            }
            bookClick = bookClickListener.setValue(rentHandler);
            if (tipClickListener == null) {
                tipClickListener = new TipClickListener();
            }
            tipClick = tipClickListener.setValue(rentHandler);
            if (paymentMethodClickListener == null) {
                paymentMethodClickListener = new PaymentMethodClickListener();
            }
            paymentMethodClick = paymentMethodClickListener.setValue(rentHandler);
            if (avatarClickListener == null) {
                avatarClickListener = new AvatarClickListener();
            }
            avatarClick = avatarClickListener.setValue(rentHandler);
            if (optionClickListener == null) {
                optionClickListener = new OptionClickListener();
            }
            optionClick = optionClickListener.setValue(rentHandler);
            if (addressClickListener == null) {
                addressClickListener = new AddressClickListener();
            }
            addressClick = addressClickListener.setValue(rentHandler);
        } else {
            optionClick = null;
            addressClick = null;
            paymentMethodClick = null;
            timeClick = null;
            avatarClick = null;
            bookClick = null;
            tipClick = null;
        }

        // The fallback values in the else branches below are never written to a view, because each
        // apply step at the end tests the same mask as the block that computed its value.
        boolean hasAddressName;
        ObservableField<AddressObj> rentModelAddress;
        AddressObj address;
        boolean tipPositive;
        String packageLabel;
        Card paymentMethod;
        int packageTextVisibility;
        int tipIconVisibility;
        boolean hasPaymentMethod;
        long tip;
        String promoLabel;
        int timeVisibility;
        int bookButtonVisibility;
        String timeString;
        String totalPrice;
        int loadingVisibility;
        String addressName;
        int packagesVisibility;
        int promoVisibility;
        // Mask 0x1c1ff covers the nine observable bits, the context, the model and a full refresh.
        if ((dirtyFlags & 0x1c1ffL) != 0L) {
            if ((dirtyFlags & 0x18001L) != 0L) {
                // Subscribes id 0 to the model's current address field and takes its localized
                // full name. An empty or null name is replaced later by a resource string.
                rentModelAddress = rentModel != null ? rentModel.address() : null;
                updateRegistration(0, rentModelAddress);
                address = rentModelAddress != null ? rentModelAddress.get() : null;
                addressName = address != null ? address.getFullNameLocal() : null;
                hasAddressName = !TextUtils.isEmpty(addressName);
                if ((dirtyFlags & 0x800018001L) != 0L) {
                    // Bit 0x40000 marks a non-empty name, and a later step re-reads the address
                    // when it is set.
                    dirtyFlags |= hasAddressName ? 0x40000L : 0x20000L;
                }
            } else {
                rentModelAddress = null;
                address = null;
                addressName = null;
                hasAddressName = false;
            }

            // Fare, promo and tip are read together because the total needs all three. Each one is
            // subscribed under its own id, 1, 6 and 7, so a change to any of them reruns this
            // block.
            if ((dirtyFlags & 0x180c2L) != 0L) {
                ObservableField<PayInfo> rentModelFare;
                ObservableField<PromotionObj> rentModelPromo;
                ObservableLong rentModelTip;
                if (rentModel != null) {
                    rentModelFare = rentModel.payInfo();
                    rentModelPromo = rentModel.getPromo();
                    rentModelTip = rentModel.tip();
                } else {
                    rentModelFare = null;
                    rentModelPromo = null;
                    rentModelTip = null;
                }
                updateRegistration(1, rentModelFare);
                updateRegistration(6, rentModelPromo);
                updateRegistration(7, rentModelTip);
                // A missing fare or tip counts as 0. The fare is the chosen package's price.
                long fare = rentModelFare != null && rentModelFare.get() != null ? rentModelFare.get().getPrice() : 0L;
                PromotionObj promo = rentModelPromo != null ? rentModelPromo.get() : null;
                tip = rentModelTip != null ? rentModelTip.get() : 0L;

                long promoFlags = dirtyFlags & 0x18040L;
                // The promo views show only when a promotion exists. Its code is put into a
                // formatted resource string, and the code is null when there is no promotion.
                if (promoFlags != 0L) {
                    boolean hasPromo = promo != null;
                    if (promoFlags != 0L) {
                        dirtyFlags |= hasPromo ? 16777216L : 8388608L;
                    }
                    String promoCode = promo != null ? promo.getCode() : null;
                    promoVisibility = hasPromo ? View.VISIBLE : View.GONE;
                    promoLabel = String.format(promoText.getResources().getString(2097741857), promoCode);
                } else {
                    promoLabel = null;
                    promoVisibility = View.VISIBLE;
                }

                // The promo amount is subtracted. For example, fare 50000, tip 10000
                // and promo amount 5000 give 55000 to the formatter. No promo subtracts 0.
                totalPrice = TextFormat.formatBytes(tip + fare - (promo != null && !TextUtils.isEmpty(promo.getDiscountAmount()) ? Long.parseLong(promo.getDiscountAmount()) : 0L));

                long tipFlags = dirtyFlags & 0x18080L;
                // A tip above 0 sets 0x40000000, so the amount is formatted below and the tip icon
                // shows. A tip of 0 or less shows a resource string instead and hides the icon.
                // For example, tip 10000 shows its formatted amount.
                if (tipFlags != 0L) {
                    tipPositive = tip > 0L;
                    if (tipFlags != 0L) {
                        if (tipPositive) {
                            dirtyFlags = dirtyFlags | 0x40000000L | 4294967296L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x20000000L | 2147483648L;
                        }
                    }
                    tipIconVisibility = tipPositive ? View.VISIBLE : View.GONE;
                } else {
                    tipPositive = false;
                    tipIconVisibility = View.VISIBLE;
                }
            } else {
                totalPrice = null;
                promoLabel = null;
                tipPositive = false;
                tipIconVisibility = View.VISIBLE;
                tip = 0L;
                promoVisibility = View.VISIBLE;
            }

            long timeFlags = dirtyFlags & 0x18004L;
            // A pickup time shows the time views and hides the book button, and no time does the
            // reverse. safeUnbox turns a null time into 0, so timeString is still formatted, from
            // 0, in that case.
            if (timeFlags != 0L) {
                ObservableField<Long> rentModelPickupTime = rentModel != null ? rentModel.pickUpTime() : null;
                updateRegistration(2, rentModelPickupTime);
                Long pickupTime = rentModelPickupTime != null ? rentModelPickupTime.get() : null;
                boolean hasPickupTime = pickupTime != null;
                long pickupTimeValue = ViewDataBinding.safeUnbox(pickupTime);
                if (timeFlags != 0L) {
                    if (hasPickupTime) {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 17592186044416L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000000000L | 8796093022208L;
                    }
                }
                timeVisibility = hasPickupTime ? View.VISIBLE : View.GONE;
                bookButtonVisibility = hasPickupTime ? View.GONE : View.VISIBLE;
                timeString = Utils.formatDateTime(pickupTimeValue);
            } else {
                timeVisibility = View.VISIBLE;
                bookButtonVisibility = View.VISIBLE;
                timeString = null;
            }

            if ((dirtyFlags & 0x1c008L) != 0L) {
                // Mask 0x1c008 includes the context bit because getFareLabel takes the context.
                // Visibility uses mask 0x18008, since it depends only on whether a package exists.
                ObservableField<Fare> rentModelSelectedPackage = rentModel != null ? rentModel.fare() : null;
                updateRegistration(3, rentModelSelectedPackage);
                Fare selectedPackage = rentModelSelectedPackage != null ? rentModelSelectedPackage.get() : null;
                String packageName = selectedPackage != null ? selectedPackage.getFareLabel(context) : null;
                // With no package the label is formatted with null, but the same change also makes
                // packageText GONE.
                packageLabel = String.format(packageText.getResources().getString(2097741856), packageName);
                long packageFlags = dirtyFlags & 0x18008L;
                if (packageFlags != 0L) {
                    boolean hasPackage = selectedPackage != null;
                    if (packageFlags != 0L) {
                        dirtyFlags |= hasPackage ? 67108864L : 33554432L;
                    }
                    packageTextVisibility = hasPackage ? View.VISIBLE : View.GONE;
                } else {
                    packageTextVisibility = View.VISIBLE;
                }
            } else {
                packageLabel = null;
                packageTextVisibility = View.VISIBLE;
            }

            long loadingFlags = dirtyFlags & 0x18010L;
            // A missing loading field counts as false, which hides the progress bar.
            if (loadingFlags != 0L) {
                ObservableBoolean rentModelLoadingSheet = rentModel != null ? rentModel.loading() : null;
                updateRegistration(4, rentModelLoadingSheet);
                boolean loadingSheet = rentModelLoadingSheet != null ? rentModelLoadingSheet.get() : false;
                if (loadingFlags != 0L) {
                    dirtyFlags |= loadingSheet ? 4398046511104L : 2199023255552L;
                }
                loadingVisibility = loadingSheet ? View.VISIBLE : View.GONE;
            } else {
                loadingVisibility = View.VISIBLE;
            }

            long paymentFlags = dirtyFlags & 0x18020L;
            // A chosen card sets 0x100000 and 0x400000000, which pick its icon and masked number
            // below. No card leaves those bits clear, so the fallbacks are used.
            if (paymentFlags != 0L) {
                ObservableField<Card> rentModelPaymentMethod = rentModel != null ? rentModel.card() : null;
                updateRegistration(5, rentModelPaymentMethod);
                paymentMethod = rentModelPaymentMethod != null ? rentModelPaymentMethod.get() : null;
                hasPaymentMethod = paymentMethod != null;
                if (paymentFlags != 0L) {
                    if (hasPaymentMethod) {
                        dirtyFlags = dirtyFlags | 0x100000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x200000000L;
                    }
                }
            } else {
                paymentMethod = null;
                hasPaymentMethod = false;
            }

            long packagesFlags = dirtyFlags & 0x18100L;
            // A null list counts as non-empty and keeps the package views visible. Only an
            // existing empty list hides them.
            if (packagesFlags != 0L) {
                androidx.databinding.ObservableList<Fare> rentModelPackages = rentModel != null ? rentModel.fareList() : null;
                updateRegistration(8, rentModelPackages);
                boolean packagesEmpty = rentModelPackages != null ? rentModelPackages.isEmpty() : false;
                if (packagesFlags != 0L) {
                    dirtyFlags |= packagesEmpty ? 274877906944L : 137438953472L;
                }
                packagesVisibility = packagesEmpty ? View.GONE : View.VISIBLE;
            } else {
                packagesVisibility = View.VISIBLE;
            }
        } else {
            paymentMethod = null;
            bookButtonVisibility = View.VISIBLE;
            timeVisibility = View.VISIBLE;
            loadingVisibility = View.VISIBLE;
            timeString = null;
            hasPaymentMethod = false;
            packageLabel = null;
            tipPositive = false;
            totalPrice = null;
            hasAddressName = false;
            rentModelAddress = null;
            address = null;
            promoLabel = null;
            tip = 0L;
            addressName = null;
            tipIconVisibility = View.VISIBLE;
            packagesVisibility = View.VISIBLE;
            promoVisibility = View.VISIBLE;
            packageTextVisibility = View.VISIBLE;
        }

        // These three stay null unless the branch bits above were set. In that case the fallback
        // steps below fill them.
        String tipAmount = (dirtyFlags & 0x40000000L) != 0L ? TextFormat.formatBytes(tip) : null;
        Drawable paymentIcon = (dirtyFlags & 0x100000L) != 0L && paymentMethod != null ? paymentMethod.getIcon() : null;
        String paymentName;
        if ((dirtyFlags & 0x400000000L) != 0L && paymentMethod != null) {
            paymentName = paymentMethod.getMaskedPan();
        } else {
            paymentName = null;
        }

        // When the name was non-empty, the address field is fetched and subscribed again and the
        // name re-read from it. addressName then holds the current full name.
        if ((dirtyFlags & 0x40000L) != 0L) {
            ObservableField<AddressObj> addressField = rentModel != null ? rentModel.address() : rentModelAddress;
            updateRegistration(0, addressField);
            if (addressField != null) {
                address = addressField.get();
            }
            if (address != null) {
                addressName = address.getFullNameLocal();
            }
        }

        long addressFlags = dirtyFlags & 0x18001L;
        boolean addressNameMissing;
        // An empty name becomes the resource string here. If the result were still null, the
        // apply-time check further down assigns the same string.
        if (addressFlags != 0L) {
            if (!hasAddressName) {
                addressName = addressText.getResources().getString(2097741846);
            }
            addressNameMissing = addressName == null;
            if (addressFlags != 0L) {
                dirtyFlags |= addressNameMissing ? 68719476736L : 34359738368L;
            }
        } else {
            addressName = null;
            addressNameMissing = false;
        }

        long paymentBindFlags = dirtyFlags & 0x18020L;
        // Without a card, a fallback drawable and string replace the card's icon and masked
        // number. AppCompatResources also resolves vector drawables on older platforms.
        if (paymentBindFlags != 0L) {
            if (!hasPaymentMethod) {
                paymentIcon = AppCompatResources.getDrawable(paymentMethodIcon.getContext(), 2097479720);
            }
            if (!hasPaymentMethod) {
                paymentName = paymentMethodText.getResources().getString(2097741828);
            }
        } else {
            paymentName = null;
            paymentIcon = null;
        }

        long tipBindFlags = dirtyFlags & 0x18080L;
        // The tip text is the formatted amount for a positive tip and a resource string otherwise.
        if (tipBindFlags != 0L) {
            if (!tipPositive) {
                tipAmount = tipAmountText.getResources().getString(2097741860);
            }
        } else {
            tipAmount = null;
        }

        long addressBindFlags = dirtyFlags & 0x18001L;
        if (addressBindFlags != 0L) {
            if (addressNameMissing) {
                addressName = addressText.getResources().getString(2097741846);
            }
        } else {
            addressName = null;
        }

        // The book button and the book icon button share one listener, so both trigger
        // requestRide.
        if ((dirtyFlags & 0x10400L) != 0L) {
            // With a null handler every listener here is null, which removes click handling from
            // all eight views.
            this.avatarImage.setOnClickListener(avatarClick);
            this.bookIconButton.setOnClickListener(bookClick);
            this.paymentMethodContainer.setOnClickListener(paymentMethodClick);
            this.tipContainer.setOnClickListener(tipClick);
            this.optionContainer.setOnClickListener(optionClick);
            this.timeLayout.setOnClickListener(timeClick);
            this.bookButton.setOnClickListener(bookClick);
            this.addressText.setOnClickListener(addressClick);
        }
        if ((0x10000L & dirtyFlags) != 0L) {
            // Only a full refresh sets these fixed parts: the avatar elevation and two HTML texts
            // taken from resources, which no variable affects.
            this.avatarImage.setElevation(8.0F);
            ViewHelper.setHtmlText(this.noteText, this.noteText.getResources().getString(2097741855));
            ViewHelper.setHtmlText(this.headerText, this.headerText.getResources().getString(2097741852));
        }
        if ((dirtyFlags & 0x18004L) != 0L) {
            // The book icon button follows the time views, so it shows only when a pickup time
            // exists, the opposite of the large book button.
            this.bookIconButton.setVisibility(timeVisibility);
            this.timeLayout.setVisibility(timeVisibility);
            TextViewBindingAdapter.setText(this.timeText, timeString);
            this.bookButton.setVisibility(bookButtonVisibility);
        }
        if (paymentBindFlags != 0L) {
            this.paymentMethodIcon.setImageDrawable(paymentIcon);
            TextViewBindingAdapter.setText(this.paymentMethodText, paymentName);
        }
        if ((dirtyFlags & 0x18010L) != 0L) {
            this.loadingProgress.setVisibility(loadingVisibility);
        }
        if ((0x10200L & dirtyFlags) != 0L) {
            // Visibility here comes from the config store's feature switches worked out at the
            // start of the pass.
            this.paymentMethodContainer.setVisibility(paymentMethodVisibility);
            this.tipContainer.setVisibility(tipVisibility);
        }
        if (tipBindFlags != 0L) {
            TextViewBindingAdapter.setText(this.tipAmountText, tipAmount);
            this.tipAmountIcon.setVisibility(tipIconVisibility);
        }
        if ((0x12000L & dirtyFlags) != 0L) {
            // Only a new title or a full refresh reloads the header image.
            ViewHelper.loadImage(this.headerImage, pageTitle);
        }
        if (addressBindFlags != 0L) {
            TextViewBindingAdapter.setText(this.addressText, addressName);
        }
        if ((dirtyFlags & 0x18100L) != 0L) {
            // The package layout and the package list share one visibility.
            this.packageLayout.setVisibility(packagesVisibility);
            this.packageList.setVisibility(packagesVisibility);
        }
        if ((dirtyFlags & 0x18040L) != 0L) {
            // The promo header, the total and the promo text share the promo visibility, so the
            // total is hidden whenever there is no promotion.
            this.promoHeader.setVisibility(promoVisibility);
            this.totalText.setVisibility(promoVisibility);
            this.promoText.setVisibility(promoVisibility);
            ViewHelper.setHtmlText(this.promoText, promoLabel);
        }
        if ((0x11000L & dirtyFlags) != 0L) {
            // Adapters are set only when their handler changes or on a full refresh. A null
            // handler detaches the list's adapter.
            this.packageList.setAdapter(actionHandler);
        }
        if ((0x10800L & dirtyFlags) != 0L) {
            this.routeList.setAdapter(dataHandler);
        }
        if ((dirtyFlags & 0x180c2L) != 0L) {
            // Updates the total text under the same fare, promo and tip mask that computed it.
            TextViewBindingAdapter.setText(this.totalText, totalPrice);
        }
        if ((dirtyFlags & 0x18008L) != 0L) {
            this.packageText.setVisibility(packageTextVisibility);
        }
        if ((dirtyFlags & 0x1c008L) != 0L) {
            // Uses the wider mask, so a context change alone rewrites the label without touching
            // its visibility.
            ViewHelper.setHtmlText(this.packageText, packageLabel);
        }
    }

    // Listener Stub Implementations
    public static class AddressClickListener implements View.OnClickListener {
        /**
         * The handler this listener forwards to. executeBindings calls setValue only with a
         * non-null handler, before it attaches the listener.
         */
        private FcbRentActivity.RentActions value;

        /**
         * Returns this, so the binding can store the instance and attach it in one expression.
         */
        public AddressClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Tapping the address text expands the sheet.
            value.expandSheet();
        }
    }

    /**
     * Attached to the option container, and opens the promo screen through the handler.
     */
    public static class OptionClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public OptionClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.openPromo();
        }
    }

    /**
     * Attached to the avatar image, and sends the user back through the handler.
     */
    public static class AvatarClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public AvatarClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.goBack();
        }
    }

    /**
     * Attached to the payment-method container, and opens payment selection.
     */
    public static class PaymentMethodClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public PaymentMethodClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.openPayment();
        }
    }

    /**
     * Attached to the tip container, and opens the tip dialog.
     */
    public static class TipClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public TipClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.openTipDialog();
        }
    }

    /**
     * One instance serves both the large book button and the book icon button.
     */
    public static class BookClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public BookClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.requestRide();
        }
    }

    /**
     * Attached to the time layout, and opens the pickup-time picker.
     */
    public static class TimeClickListener implements View.OnClickListener {
        private FcbRentActivity.RentActions value;

        public TimeClickListener setValue(FcbRentActivity.RentActions value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            value.openPickupTime();
        }
    }
}
