/*
 * Binds a BookingViewModel, a Context and a FcbMainActivity.ClickHandler to a bottom-sheet request
 * layout that nests two included bindings. Each setter records a dirty bit and schedules a rebind.
 * Observable fields read from the model report changes through onFieldChange, which sets their own
 * bits. executeBindings takes and clears the bits under the lock, recomputes only the values whose
 * inputs are dirty, applies them to the views, and then runs the nested bindings. Most visibility
 * rules come from the model's item count. Click listeners are cached per binding and repointed at
 * the current handler.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.hdodenhof.circleimageview.CircleImageView;

import app.adapters.BindingAdapters;
import app.fare.CarRequestInfo;
import androidx.appcompat.content.res.AppCompatResources;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.ui.VisibleCallBackFrameLayout;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.CurrentRequestCarData;

public class FcbRequestingBinding extends MainActivityBinding2 {

    /**
     * Describes which views host included layouts; mapBindings uses it with sViewsWithIds to place
     * the included bindings at fixed slots of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of two views without binding expressions to slots 22 and 23, which the
     * constructor passes to the superclass as an ImageView and a TextView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot count of 24 must equal the count passed to mapBindings in the public
        // constructor, or slots 20 to 23 would fall outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // View index 1 hosts an included layout whose binding sits at index 21, and index 11 hosts
        // one at index 20. These indices must match the casts to ProfileHeaderBinding and
        // FcbHeaderBinding in the constructor.
        sIncludes.setIncludes(1, new String[]{"fcb_layout_accept_request"}, new int[]{21}, new int[]{2097610776});
        sIncludes.setIncludes(11, new String[]{"fcb_fragment_requesting"}, new int[]{20}, new int[]{2097610768});
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are slot indices in the bindings array.
        sViewsWithIds.put(2097545263, 22);
        sViewsWithIds.put(2097545340, 23);
    }

    /**
     * Listeners are created lazily in executeBindings and kept across rebinds; a new handler only
     * replaces the presenter inside them, so the views keep the same listener objects.
     */
    private OnRetryClickListener retryListener;
    private OnAcceptClickListener acceptListener;
    private OnDestinationClickListener destinationListener;
    private OnDeclineClickListener declineListener;
    private OnPickupClickListener pickupListener;
    private OnStartClickListener startListener;
    private OnAvatarClickListener avatarListener;
    private OnCurrentLocationClickListener currentLocationListener;
    private OnStatusClickListener statusListener;
    // Bit flags marking which bound values have to be evaluated again.
    private long mDirtyFlags;

    /**
     * Views owned only by this binding, all taken from the bindings array in the constructor;
     * executeBindings sets their visibility, text, listeners or clickability.
     */
    private final TextView titleText;
    private final VisibleCallBackFrameLayout requestContainer;
    private final LinearLayout footerLayout;
    private final FrameLayout declineContainer;
    private final FrameLayout startContainer;
    private final FrameLayout retryContainer;
    private final View divider;
    private final FrameLayout acceptContainer;
    private final CardView cardView;
    private final TextView pickupText;
    private final ImageView destinationIcon;
    private final TextView destinationText;
    private final ImageButton layoutCurrent;

    /**
     * mapBindings walks the root once and fills a 24-slot array from sIncludes and sViewsWithIds,
     * then the private constructor casts each slot to its view type.
     */
    public FcbRequestingBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 24, sIncludes, sViewsWithIds));
    }

    /**
     * The 8 passed to super is the number of observable slots, matching localFieldId cases 0 to 7
     * in onFieldChange. Slots 21 and 20 hold the included bindings and 22 and 23 the id-only
     * views, so any layout change must keep these indices in step.
     */
    private FcbRequestingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
                , (CircleImageView) bindings[3]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[22]
                , (ProfileHeaderBinding) bindings[21]
                , (VisibleCallBackLinearLayout) bindings[13]
                , (FcbHeaderBinding) bindings[20]
                , (TextView) bindings[23]
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[2]);
        // Marks everything dirty while the fields are assigned; invalidateAll at the end of the
        // constructor replaces this with the single full-rebind bit 0x800.
        this.mDirtyFlags = -1;
        // Clearing a tag removes the marker mapBindings used to find the view; footerFrame's tag
        // is later reused for the status message tag.
        this.avatarImage.setTag(null);
        this.headerLayout.setTag(null);
        // Links the included binding to this one as its container so its rebinds go through the
        // parent.
        setContainedBinding(this.layoutAcceptRequest);
        this.contentLayout.setTag(null);
        setContainedBinding(this.layoutRequesting);
        ((LinearLayout) bindings[0]).setTag(null);
        ((CoordinatorLayout) bindings[1]).setTag(null);
        // Fields are assigned before invalidateAll runs, because the pass it schedules reads every
        // one of them.
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.requestContainer = (VisibleCallBackFrameLayout) bindings[12];
        this.requestContainer.setTag(null);
        this.footerLayout = (LinearLayout) bindings[14];
        this.footerLayout.setTag(null);
        this.declineContainer = (FrameLayout) bindings[15];
        this.declineContainer.setTag(null);
        this.startContainer = (FrameLayout) bindings[16];
        this.startContainer.setTag(null);
        this.retryContainer = (FrameLayout) bindings[17];
        this.retryContainer.setTag(null);
        this.divider = (View) bindings[18];
        this.divider.setTag(null);
        this.acceptContainer = (FrameLayout) bindings[19];
        this.acceptContainer.setTag(null);
        this.cardView = (CardView) bindings[4];
        this.cardView.setTag(null);
        this.pickupText = (TextView) bindings[5];
        this.pickupText.setTag(null);
        this.destinationIcon = (ImageView) bindings[6];
        this.destinationIcon.setTag(null);
        this.destinationText = (TextView) bindings[7];
        this.destinationText.setTag(null);
        this.layoutCurrent = (ImageButton) bindings[9];
        this.layoutCurrent.setTag(null);
        this.footerFrame.setTag(null);
        this.wrapperLayout.setTag(null);
        // Stores this binding on the root under a tag key so it can be looked up again from the
        // view.
        root.setTag(2131362103, this);
        // Schedules the first full pass; until a pass runs, no view receives values.
        invalidateAll();
    }

    /**
     * Forwards the owner to both included bindings so they observe with the same lifecycle as the
     * parent.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.layoutRequesting.setLifecycleOwner(owner);
        this.layoutAcceptRequest.setLifecycleOwner(owner);
    }

    /**
     * Each setter stores its value, sets its own bit (context 0x200, handler 0x100, model 0x400),
     * notifies property observers and schedules executeBindings. Example: a new context sets
     * 0x200, which selects only the setContext calls on the included bindings under mask 0xa00.
     */
    @Override
    public void setContext(@Nullable Context Context) {
        this.mContext = Context;
        // The bit is set under the lock because executeBindings reads and clears mDirtyFlags in
        // the same monitor.
        synchronized(this) {
            this.mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(8192002);
        requestRebind();
    }

    /**
     * A new handler sets 0x100, which falls in masks 0x900 and 0xd02. The listeners are repointed
     * and reattached, and pickup and destination clickability is recomputed.
     */
    @Override
    public void setNavHandler(@Nullable FcbMainActivity.ClickHandler viewModel) {
        this.mNavHandler = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8192012);
        requestRebind();
    }

    /**
     * A new model sets 0x400, which every model-dependent mask includes, so every observable is
     * read again and the registrations move to the new model's observables.
     */
    @Override
    public void setUserModel(@Nullable BookingViewModel payModel) {
        this.mUserModel = payModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8192024);
        requestRebind();
    }

    /**
     * Called when a registered observable changes. localFieldId is the slot given to
     * updateRegistration in executeBindings and maps to bit 1 << localFieldId; for example, the
     * loading flag in slot 4 sets 0x10. Slots 5 and 6 are the included bindings. Returning false
     * means no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentRequestCar((ObservableField<CurrentRequestCarData>) object, fieldId);
            case 1 :
                return onChangeItemCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangePickupAddress((ObservableField<AddressObj>) object, fieldId);
            case 3 :
                return onChangeDestinationAddress((ObservableField<AddressObj>) object, fieldId);
            case 4 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeLayoutRequesting((FcbHeaderBinding) object, fieldId);
            case 6 :
                return onChangeLayoutAcceptRequest((ProfileHeaderBinding) object, fieldId);
            case 7 :
                return onChangeStatusMessage((ObservableField<CarRequestInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole observable value, marks the field dirty; any other
     * property id returns false and is ignored.
     */
    private boolean onChangeCurrentRequestCar(ObservableField<CurrentRequestCarData> payModelCurrentRequestCar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2. The item count drives most visibility rules, so this bit appears in masks 0xc02,
     * 0xc03, 0xd02 and 0xc82.
     */
    private boolean onChangeItemCount(ObservableInt payModelItemCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which selects only the pickup text group under mask 0xc04.
     */
    private boolean onChangePickupAddress(ObservableField<AddressObj> payModelPickupAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which selects only the destination text group under mask 0xc08.
     */
    private boolean onChangeDestinationAddress(ObservableField<AddressObj> payModelDestinationAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which selects only the divider visibility under mask 0xc10.
     */
    private boolean onChangeLoading(ObservableBoolean payModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRequesting(FcbHeaderBinding layoutRequesting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAcceptRequest(ProfileHeaderBinding layoutAcceptRequest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x80, which reaches the title, tag and background under mask 0xc80 and the footer frame
     * visibility under mask 0xc82.
     */
    private boolean onChangeStatusMessage(ObservableField<CarRequestInfo> payModelStatusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x1 to 0x80 mirror the observable slots, 0x100 the handler, 0x200 the context, 0x400
     * the model and 0x800 a full invalidate. Higher bits are never stored; they are ORed into the
     * local copy during the pass to record which side of a condition was taken, so later steps
     * read only what that side needs. Example: a count of 4 or more sets 0x8000000000, which alone
     * allows the current request car to be read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // Takes a snapshot and clears the flags under the lock; a change that arrives while views
        // are being updated sets a fresh bit and leads to another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Local copies keep a setter on another thread from changing a value halfway through the
        // pass.
        FcbMainActivity.ClickHandler viewModel = mNavHandler;
        Context context = mContext;
        BookingViewModel payModel = mUserModel;

        OnRetryClickListener viewModelRetryListener;
        OnAcceptClickListener viewModelAcceptListener;
        OnDeclineClickListener viewModelDeclineListener;
        OnStartClickListener viewModelStartListener;
        OnAvatarClickListener viewModelAvatarListener;
        OnCurrentLocationClickListener viewModelCurrentLocationListener;
        OnStatusClickListener viewModelStatusListener;
        OnDestinationClickListener viewModelDestinationListener;
        OnPickupClickListener viewModelPickupListener;
        // 0xd02 covers full invalidate, model, handler and item count; item count is included
        // because pickup and destination clickability below depends on it.
        if ((dirtyFlags & 0xd02L) != 0) {
            // The seven footer and header listeners are rebuilt only when the handler or
            // everything is dirty. With a null handler they stay null, and the attach step gives
            // the views null listeners.
            if ((dirtyFlags & 0x900L) != 0 && viewModel != null) {
                viewModelRetryListener = this.retryListener;
                // Reuses the cached instance so repeated rebinds don't allocate; setPresenter then
                // swaps in the current handler.
                if (viewModelRetryListener == null) {
                    viewModelRetryListener = new OnRetryClickListener();
                    this.retryListener = viewModelRetryListener;
                }
                viewModelRetryListener.setPresenter(viewModel);
                viewModelAcceptListener = this.acceptListener;
                if (viewModelAcceptListener == null) {
                    viewModelAcceptListener = new OnAcceptClickListener();
                    this.acceptListener = viewModelAcceptListener;
                }
                viewModelAcceptListener.setPresenter(viewModel);
                viewModelDeclineListener = this.declineListener;
                if (viewModelDeclineListener == null) {
                    viewModelDeclineListener = new OnDeclineClickListener();
                    this.declineListener = viewModelDeclineListener;
                }
                viewModelDeclineListener.setPresenter(viewModel);
                viewModelStartListener = this.startListener;
                if (viewModelStartListener == null) {
                    viewModelStartListener = new OnStartClickListener();
                    this.startListener = viewModelStartListener;
                }
                viewModelStartListener.setPresenter(viewModel);
                viewModelAvatarListener = this.avatarListener;
                if (viewModelAvatarListener == null) {
                    viewModelAvatarListener = new OnAvatarClickListener();
                    this.avatarListener = viewModelAvatarListener;
                }
                viewModelAvatarListener.setPresenter(viewModel);
                viewModelCurrentLocationListener = this.currentLocationListener;
                if (viewModelCurrentLocationListener == null) {
                    viewModelCurrentLocationListener = new OnCurrentLocationClickListener();
                    this.currentLocationListener = viewModelCurrentLocationListener;
                }
                viewModelCurrentLocationListener.setPresenter(viewModel);
                viewModelStatusListener = this.statusListener;
                if (viewModelStatusListener == null) {
                    viewModelStatusListener = new OnStatusClickListener();
                    this.statusListener = viewModelStatusListener;
                }
                viewModelStatusListener.setPresenter(viewModel);
            } else {
                viewModelStatusListener = null;
                viewModelRetryListener = null;
                viewModelAcceptListener = null;
                viewModelAvatarListener = null;
                viewModelCurrentLocationListener = null;
                viewModelStartListener = null;
                viewModelDeclineListener = null;
            }
            // Pickup and destination listeners are built on any 0xd02 change because they are
            // reattached together with clickability under the same mask.
            if (viewModel != null) {
                viewModelDestinationListener = this.destinationListener;
                if (viewModelDestinationListener == null) {
                    viewModelDestinationListener = new OnDestinationClickListener();
                    this.destinationListener = viewModelDestinationListener;
                }
                viewModelDestinationListener.setPresenter(viewModel);
                viewModelPickupListener = this.pickupListener;
                if (viewModelPickupListener == null) {
                    viewModelPickupListener = new OnPickupClickListener();
                    this.pickupListener = viewModelPickupListener;
                }
                viewModelPickupListener.setPresenter(viewModel);
            } else {
                viewModelPickupListener = null;
                viewModelDestinationListener = null;
            }
        } else {
            viewModelPickupListener = null;
            viewModelStatusListener = null;
            viewModelDestinationListener = null;
            viewModelRetryListener = null;
            viewModelAcceptListener = null;
            viewModelAvatarListener = null;
            viewModelCurrentLocationListener = null;
            viewModelStartListener = null;
            viewModelDeclineListener = null;
        }

        ObservableInt payModelItemCount;
        String payModelPickupAddressFullName;
        boolean payModelPickupAddressHasName;
        AddressObj payModelPickupAddressGetValue;
        ObservableField<AddressObj> payModelPickupAddress;
        String payModelDestinationAddressFullName;
        boolean payModelDestinationAddressHasName;
        AddressObj payModelDestinationAddressGetValue;
        ObservableField<AddressObj> payModelDestinationAddress;
        CarRequestInfo payModelStatusMessageGetValue;
        int cardVisibility;
        int contentVisibility;
        int requestContainerVisibility;
        String payModelStatusMessageDescription;
        String payModelStatusMessageTag;
        boolean payModelItemCountAtLeast4;
        int startContainerVisibility;
        boolean payModelItemCountIs2;
        boolean payModelStatusMessageNotNull;
        int dividerVisibility;
        int payModelItemCountIntValue;
        int footerVisibility;
        boolean payModelItemCountIs1;
        // 0xd9f covers every observable slot except the two included bindings, plus handler, model
        // and full invalidate. When none of these is dirty, all derived values keep defaults that
        // no apply step uses.
        if ((dirtyFlags & 0xd9fL) != 0) {
            // The count n is read from the model and registered in slot 1 so later changes call
            // onChangeItemCount. A null model or observable counts as n = 0.
            if ((dirtyFlags & 0xd03L) != 0) {
                if (payModel != null) {
                    payModelItemCount = payModel.getItemCount();
                } else {
                    payModelItemCount = null;
                }
                // Registering the current observable moves the listener when the model returns a
                // different instance, and unregisters it when the observable is null.
                updateRegistration(1, payModelItemCount);
                if (payModelItemCount != null) {
                    payModelItemCountIntValue = payModelItemCount.get();
                } else {
                    payModelItemCountIntValue = 0;
                }
                // n >= 4 shows both the accept-request footer and footerLayout and also permits
                // the rent check on the destination. Example: n = 3 makes both footers GONE.
                if ((dirtyFlags & 0xc03L) != 0) {
                    payModelItemCountAtLeast4 = payModelItemCountIntValue >= 4;
                    if ((dirtyFlags & 0xc03L) != 0) {
                        if (payModelItemCountAtLeast4) {
                            dirtyFlags |= 0x8000000000L;
                        } else {
                            dirtyFlags |= 0x4000000000L;
                        }
                    }
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountAtLeast4 ? 0x200000000000L : 0x100000000000L;
                    }
                    // GONE is chosen only when the count group itself is dirty; otherwise VISIBLE
                    // is a placeholder that the 0xc02 apply step never sees.
                    if ((dirtyFlags & 0xc02L) != 0 && !payModelItemCountAtLeast4) {
                        footerVisibility = View.GONE;
                    } else {
                        footerVisibility = View.VISIBLE;
                    }
                } else {
                    payModelItemCountAtLeast4 = false;
                    footerVisibility = View.VISIBLE;
                }
                // n >= 1 shows the card, n >= 5 hides the start container, and n <= 1 shows the
                // content layout. Example: n = 0 gives card GONE, start VISIBLE, content VISIBLE;
                // n = 5 gives card VISIBLE, start GONE, content GONE.
                if ((dirtyFlags & 0xc02L) != 0) {
                    boolean payModelItemCountAtLeast1 = payModelItemCountIntValue >= 1;
                    boolean payModelItemCountAtLeast5 = payModelItemCountIntValue >= 5;
                    boolean payModelItemCountAtMost1 = payModelItemCountIntValue <= 1;
                    payModelItemCountIs2 = payModelItemCountIntValue == 2;
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountAtLeast1 ? 0x800000L : 0x400000L;
                    }
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountAtLeast5 ? 0x80000000000L : 0x40000000000L;
                    }
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountAtMost1 ? 0x20000000L : 0x10000000L;
                    }
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountIs2 ? 0x8000000L : 0x4000000L;
                    }
                    cardVisibility = payModelItemCountAtLeast1 ? View.VISIBLE : View.GONE;
                    startContainerVisibility = payModelItemCountAtLeast5 ? View.GONE : View.VISIBLE;
                    contentVisibility = payModelItemCountAtMost1 ? View.VISIBLE : View.GONE;
                } else {
                    contentVisibility = View.VISIBLE;
                    startContainerVisibility = View.VISIBLE;
                    payModelItemCountIs2 = false;
                    cardVisibility = View.VISIBLE;
                }
                // n == 1 shows the request container and makes the pickup and destination texts
                // clickable. It is computed under 0xd02 so that a handler change alone still
                // refreshes clickability.
                if ((dirtyFlags & 0xd02L) != 0) {
                    payModelItemCountIs1 = payModelItemCountIntValue == 1;
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountIs1 ? 0x8000L : 0x4000L;
                    }
                    if ((dirtyFlags & 0xc02L) != 0 && !payModelItemCountIs1) {
                        requestContainerVisibility = View.GONE;
                    } else {
                        requestContainerVisibility = View.VISIBLE;
                    }
                } else {
                    payModelItemCountIs1 = false;
                    requestContainerVisibility = View.VISIBLE;
                }
            } else {
                payModelItemCountIs1 = false;
                payModelItemCount = null;
                payModelItemCountIs2 = false;
                payModelItemCountIntValue = 0;
                startContainerVisibility = View.VISIBLE;
                footerVisibility = View.VISIBLE;
                payModelItemCountAtLeast4 = false;
                cardVisibility = View.VISIBLE;
                contentVisibility = View.VISIBLE;
                requestContainerVisibility = View.VISIBLE;
            }
            // The pickup's local full name is read through two layers that may be null; a null at
            // any layer gives a null name and hasName false, and later a resource string replaces
            // the name.
            if ((dirtyFlags & 0xc04L) != 0) {
                if (payModel != null) {
                    payModelPickupAddress = payModel.getPickupAddress();
                } else {
                    payModelPickupAddress = null;
                }
                updateRegistration(2, payModelPickupAddress);
                if (payModelPickupAddress != null) {
                    payModelPickupAddressGetValue = payModelPickupAddress.get();
                } else {
                    payModelPickupAddressGetValue = null;
                }
                if (payModelPickupAddressGetValue != null) {
                    payModelPickupAddressFullName = payModelPickupAddressGetValue.getFullNameLocal();
                } else {
                    payModelPickupAddressFullName = null;
                }
                // TextUtils.isEmpty treats null and an empty name alike, so both count as having
                // no name.
                payModelPickupAddressHasName = !TextUtils.isEmpty(payModelPickupAddressFullName);
                if ((dirtyFlags & 0x10000000c04L) != 0) {
                    if (payModelPickupAddressHasName) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            } else {
                payModelPickupAddress = null;
                payModelPickupAddressGetValue = null;
                payModelPickupAddressFullName = null;
                payModelPickupAddressHasName = false;
            }
            // Same path as pickup, using slot 3 and the destination observable.
            if ((dirtyFlags & 0xc08L) != 0) {
                if (payModel != null) {
                    payModelDestinationAddress = payModel.getDestinationAddress();
                } else {
                    payModelDestinationAddress = null;
                }
                updateRegistration(3, payModelDestinationAddress);
                if (payModelDestinationAddress != null) {
                    payModelDestinationAddressGetValue = payModelDestinationAddress.get();
                } else {
                    payModelDestinationAddressGetValue = null;
                }
                if (payModelDestinationAddressGetValue != null) {
                    payModelDestinationAddressFullName = payModelDestinationAddressGetValue.getFullNameLocal();
                } else {
                    payModelDestinationAddressFullName = null;
                }
                payModelDestinationAddressHasName = !TextUtils.isEmpty(payModelDestinationAddressFullName);
                if ((dirtyFlags & 0x1c08L) != 0) {
                    if (payModelDestinationAddressHasName) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                payModelDestinationAddress = null;
                payModelDestinationAddressGetValue = null;
                payModelDestinationAddressFullName = null;
                payModelDestinationAddressHasName = false;
            }
            // The divider is shown only while loading is true. A null model or observable counts
            // as not loading, which hides it.
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableBoolean payModelLoading;
                if (payModel != null) {
                    payModelLoading = payModel.getLoading();
                } else {
                    payModelLoading = null;
                }
                updateRegistration(4, payModelLoading);
                boolean payModelLoadingGet;
                if (payModelLoading != null) {
                    payModelLoadingGet = payModelLoading.get();
                } else {
                    payModelLoadingGet = false;
                }
                if ((dirtyFlags & 0xc10L) != 0) {
                    dirtyFlags |= payModelLoadingGet ? 0x80000000L : 0x40000000L;
                }
                dividerVisibility = payModelLoadingGet ? View.VISIBLE : View.GONE;
            } else {
                dividerVisibility = View.VISIBLE;
            }
            // The status message is read when it, the item count, the model or everything is
            // dirty, because its presence feeds both the title and tag under 0xc80 and the footer
            // frame visibility under 0xc82.
            if ((dirtyFlags & 0xc82L) != 0) {
                ObservableField<CarRequestInfo> payModelStatusMessage;
                if (payModel != null) {
                    payModelStatusMessage = payModel.getStatusMessage();
                } else {
                    payModelStatusMessage = null;
                }
                updateRegistration(7, payModelStatusMessage);
                if (payModelStatusMessage != null) {
                    payModelStatusMessageGetValue = payModelStatusMessage.get();
                } else {
                    payModelStatusMessageGetValue = null;
                }
                payModelStatusMessageNotNull = payModelStatusMessageGetValue != null;
                if ((dirtyFlags & 0xc80L) != 0) {
                    if (payModelStatusMessageNotNull) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xc82L) != 0) {
                    dirtyFlags |= payModelStatusMessageNotNull ? 0x2000000000L : 0x1000000000L;
                }
                // Description and tag are read only for a non-null message; with no message, the
                // title text and the footerFrame tag are set to null.
                if ((dirtyFlags & 0xc80L) != 0 && payModelStatusMessageGetValue != null) {
                    payModelStatusMessageDescription = payModelStatusMessageGetValue.getDescription();
                    payModelStatusMessageTag = payModelStatusMessageGetValue.getTag();
                } else {
                    payModelStatusMessageDescription = null;
                    payModelStatusMessageTag = null;
                }
            } else {
                payModelStatusMessageGetValue = null;
                payModelStatusMessageDescription = null;
                payModelStatusMessageTag = null;
                payModelStatusMessageNotNull = false;
            }
        } else {
            payModelStatusMessageGetValue = null;
            footerVisibility = View.VISIBLE;
            payModelStatusMessageNotNull = false;
            payModelItemCountIs2 = false;
            payModelDestinationAddressGetValue = null;
            payModelItemCountIntValue = 0;
            dividerVisibility = View.VISIBLE;
            startContainerVisibility = View.VISIBLE;
            payModelItemCountAtLeast4 = false;
            payModelItemCountIs1 = false;
            payModelItemCount = null;
            payModelPickupAddressFullName = null;
            payModelPickupAddressHasName = false;
            payModelPickupAddress = null;
            payModelPickupAddressGetValue = null;
            payModelDestinationAddressFullName = null;
            payModelDestinationAddressHasName = false;
            payModelDestinationAddress = null;
            cardVisibility = View.VISIBLE;
            contentVisibility = View.VISIBLE;
            requestContainerVisibility = View.VISIBLE;
            payModelStatusMessageDescription = null;
            payModelStatusMessageTag = null;
        }
        boolean payModelStatusMessageHighlighted;
        // 0x80000 is set above only for a non-null message, and the null check also guards
        // isHighlighted.
        if ((dirtyFlags & 0x80000L) != 0 && payModelStatusMessageGetValue != null) {
            payModelStatusMessageHighlighted = payModelStatusMessageGetValue.isHighlighted();
        } else {
            payModelStatusMessageHighlighted = false;
        }
        boolean payModelCurrentRequestCarIsRent;
        boolean showRequestingLayout;
        // 0xa206000000 gathers four branch bits: count at least 4, status present, count not 2,
        // and pickup or destination having a name. Only these cases need the extra reads below.
        if ((dirtyFlags & 0xa206000000L) != 0) {
            // The request car is registered in slot 0 and read only for counts of 4 or more; its
            // type is compared with the literal "RENT".
            if ((dirtyFlags & 0x8000000000L) != 0) {
                ObservableField<CurrentRequestCarData> payModelCurrentRequestCar;
                if (payModel != null) {
                    payModelCurrentRequestCar = payModel.getCurrentRequestCar();
                } else {
                    payModelCurrentRequestCar = null;
                }
                updateRegistration(0, payModelCurrentRequestCar);
                CurrentRequestCarData payModelCurrentRequestCarGetValue;
                if (payModelCurrentRequestCar != null) {
                    payModelCurrentRequestCarGetValue = payModelCurrentRequestCar.get();
                } else {
                    payModelCurrentRequestCarGetValue = null;
                }
                String payModelCurrentRequestCarGetRequestCarType;
                if (payModelCurrentRequestCarGetValue != null) {
                    payModelCurrentRequestCarGetRequestCarType = payModelCurrentRequestCarGetValue.getRequestCarType();
                } else {
                    payModelCurrentRequestCarGetRequestCarType = null;
                }
                if (payModelCurrentRequestCarGetRequestCarType != null) {
                    payModelCurrentRequestCarIsRent = payModelCurrentRequestCarGetRequestCarType.equals("RENT");
                } else {
                    payModelCurrentRequestCarIsRent = false;
                }
            } else {
                payModelCurrentRequestCarIsRent = false;
            }
            // Re-reads the count when a status message is present or the count is not 2. A status
            // change alone skips the count block above, yet the footer frame still needs n == 1.
            // Slot 1 is registered with the model's observable, or with the earlier one when the
            // model is null.
            if ((dirtyFlags & 0x2004000000L) != 0) {
                ObservableInt payModelItemCount1 = payModel != null ? payModel.getItemCount() : payModelItemCount;
                updateRegistration(1, payModelItemCount1);
                if (payModelItemCount1 != null) {
                    payModelItemCountIntValue = payModelItemCount1.get();
                }
                // A count of 3 selects the requesting layout. Example: n = 3 sets 0x4000000 (count
                // not 2), so this is true; together with the n == 2 case below, the layout is
                // visible for 2 or 3.
                showRequestingLayout = (dirtyFlags & 0x4000000L) != 0 && payModelItemCountIntValue == 3;
                if ((dirtyFlags & 0x2000000000L) != 0) {
                    payModelItemCountIs1 = payModelItemCountIntValue == 1;
                    if ((dirtyFlags & 0xc02L) != 0) {
                        dirtyFlags |= payModelItemCountIs1 ? 0x8000L : 0x4000L;
                    }
                }
            } else {
                showRequestingLayout = false;
            }
            // When the pickup has a name, it is read again from the model and its registration is
            // kept in slot 2.
            if ((dirtyFlags & 0x2000000L) != 0) {
                ObservableField<AddressObj> payModelPickupAddress1 = payModel != null ? payModel.getPickupAddress() : payModelPickupAddress;
                updateRegistration(2, payModelPickupAddress1);
                if (payModelPickupAddress1 != null) {
                    payModelPickupAddressGetValue = payModelPickupAddress1.get();
                }
                if (payModelPickupAddressGetValue != null) {
                    payModelPickupAddressFullName = payModelPickupAddressGetValue.getFullNameLocal();
                }
            }
            // Same as pickup, for the destination in slot 3.
            if ((dirtyFlags & 0x200000000L) != 0) {
                ObservableField<AddressObj> payModelDestinationAddress1 = payModel != null ? payModel.getDestinationAddress() : payModelDestinationAddress;
                updateRegistration(3, payModelDestinationAddress1);
                if (payModelDestinationAddress1 != null) {
                    payModelDestinationAddressGetValue = payModelDestinationAddress1.get();
                }
                if (payModelDestinationAddressGetValue != null) {
                    payModelDestinationAddressFullName = payModelDestinationAddressGetValue.getFullNameLocal();
                }
            }
        } else {
            payModelCurrentRequestCarIsRent = false;
            showRequestingLayout = false;
        }
        Drawable footerFrameBackground;
        // A missing message forces highlighted to false, so only a present, highlighted message
        // selects the first of the two drawables.
        if ((dirtyFlags & 0xc80L) != 0) {
            if (!payModelStatusMessageNotNull) {
                payModelStatusMessageHighlighted = false;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                dirtyFlags |= payModelStatusMessageHighlighted ? 0x20000L : 0x10000L;
            }
            // The drawable is resolved from footerFrame's own context, so theme attributes follow
            // that view.
            footerFrameBackground = AppCompatResources.getDrawable(footerFrame.getContext(), payModelStatusMessageHighlighted ? 2097479681 : 2097479680);
        } else {
            footerFrameBackground = null;
        }
        boolean payModelPickupAddressNull;
        // An empty pickup name is replaced by a resource string; the null check after it lets
        // pickupTextValue fall back to the same string.
        if ((dirtyFlags & 0xc04L) != 0) {
            if (!payModelPickupAddressHasName) {
                payModelPickupAddressFullName = pickupText.getResources().getString(2097741846);
            }
            payModelPickupAddressNull = payModelPickupAddressFullName == null;
            if ((dirtyFlags & 0xc04L) != 0) {
                dirtyFlags |= payModelPickupAddressNull ? 0x20000000000L : 0x10000000000L;
            }
        } else {
            payModelPickupAddressNull = false;
            payModelPickupAddressFullName = null;
        }
        // Visible when n is 2 (flag set here) or 3 (flag set in the earlier step), and GONE for
        // every other count; this applies only when the count group is dirty.
        int layoutRequestingVisibility;
        if ((dirtyFlags & 0xc02L) != 0) {
            if (payModelItemCountIs2) {
                showRequestingLayout = true;
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                dirtyFlags |= showRequestingLayout ? 0x200000L : 0x100000L;
            }
            layoutRequestingVisibility = showRequestingLayout ? View.VISIBLE : View.GONE;
        } else {
            layoutRequestingVisibility = View.VISIBLE;
        }
        boolean payModelDestinationAddressNull;
        if ((dirtyFlags & 0xc08L) != 0) {
            if (!payModelDestinationAddressHasName) {
                payModelDestinationAddressFullName = destinationText.getResources().getString(2097741846);
            }
            // The destination follows the same rule as pickup and falls back to the same resource
            // string.
            payModelDestinationAddressNull = payModelDestinationAddressFullName == null;
            if ((dirtyFlags & 0xc08L) != 0) {
                dirtyFlags |= payModelDestinationAddressNull ? 0x2000L : 0x1000L;
            }
        } else {
            payModelDestinationAddressNull = false;
            payModelDestinationAddressFullName = null;
        }
        // The footer frame shows only when a status message exists and the count is exactly 1.
        // Example: message present with n = 2 gives GONE.
        int footerFrameVisibility;
        if ((dirtyFlags & 0xc82L) != 0) {
            boolean showStatusMessage = payModelStatusMessageNotNull && payModelItemCountIs1;
            if ((dirtyFlags & 0xc82L) != 0) {
                dirtyFlags |= showStatusMessage ? 0x800000000L : 0x400000000L;
            }
            footerFrameVisibility = showStatusMessage ? View.VISIBLE : View.GONE;
        } else {
            footerFrameVisibility = View.VISIBLE;
        }
        // Destination icon and text are hidden only for a count of 4 or more with a rent request;
        // below 4 the rent flag is forced to false because the car was not read.
        int destinationVisibility;
        if ((dirtyFlags & 0xc03L) != 0) {
            if (!payModelItemCountAtLeast4) {
                payModelCurrentRequestCarIsRent = false;
            }
            if ((dirtyFlags & 0xc03L) != 0) {
                dirtyFlags |= payModelCurrentRequestCarIsRent ? 0x800000000000L : 0x400000000000L;
            }
            destinationVisibility = payModelCurrentRequestCarIsRent ? View.GONE : View.VISIBLE;
        } else {
            destinationVisibility = View.VISIBLE;
        }
        // The values are null when their group is not dirty, but setText below runs only under the
        // same masks.
        String destinationTextValue = (dirtyFlags & 0xc08L) != 0
                ? (payModelDestinationAddressNull ? destinationText.getResources().getString(2097741846) : payModelDestinationAddressFullName)
                : null;
        String pickupTextValue = (dirtyFlags & 0xc04L) != 0
                ? (payModelPickupAddressNull ? pickupText.getResources().getString(2097741846) : payModelPickupAddressFullName)
                : null;

        // Listeners, and the handler for both included bindings, are attached only on a handler or
        // full change. footerFrame gets the status listener and layoutCurrent the current-location
        // listener.
        if ((dirtyFlags & 0x900L) != 0) {
            this.avatarImage.setOnClickListener(viewModelAvatarListener);
            this.layoutAcceptRequest.setListener(viewModel);
            this.layoutRequesting.setHandler(viewModel);
            this.declineContainer.setOnClickListener(viewModelDeclineListener);
            this.startContainer.setOnClickListener(viewModelStartListener);
            this.retryContainer.setOnClickListener(viewModelRetryListener);
            this.acceptContainer.setOnClickListener(viewModelAcceptListener);
            this.layoutCurrent.setOnClickListener(viewModelCurrentLocationListener);
            this.footerFrame.setOnClickListener(viewModelStatusListener);
        }
        // The model is passed down to both included bindings, which register their own observables
        // on it.
        if ((dirtyFlags & 0xc00L) != 0) {
            this.layoutAcceptRequest.setViewModel(payModel);
            this.layoutRequesting.setPayModel(payModel);
        }
        if ((dirtyFlags & 0xa00L) != 0) {
            this.layoutAcceptRequest.setContext(context);
            this.layoutRequesting.setContext(context);
        }
        // All count-driven visibilities are applied together, and the raw count n is also passed
        // to ViewHelper.setBottomSheetPeekHeight for contentLayout.
        if ((dirtyFlags & 0xc02L) != 0) {
            this.layoutAcceptRequest.getRoot().setVisibility(footerVisibility);
            this.contentLayout.setVisibility(contentVisibility);
            ViewHelper.setBottomSheetPeekHeight(this.contentLayout, payModelItemCountIntValue);
            this.layoutRequesting.getRoot().setVisibility(layoutRequestingVisibility);
            this.requestContainer.setVisibility(requestContainerVisibility);
            this.footerLayout.setVisibility(footerVisibility);
            this.startContainer.setVisibility(startContainerVisibility);
            this.cardView.setVisibility(cardVisibility);
        }
        // Runs only on a full invalidate, such as the one from the constructor. It sets fixed
        // offsets 0 and 1 on the two containers and elevation 8 on the wrapper, none of which
        // depends on other inputs.
        if ((dirtyFlags & 0x800L) != 0) {
            ViewHelper.applyLinearSheetOffset(this.contentLayout, 0);
            ViewHelper.applyFrameSheetOffset(this.requestContainer, 1);
            this.wrapperLayout.setElevation(8.0F);
        }
        // The tag set on footerFrame travels with the view that OnStatusClickListener passes to
        // onPromoClick, so the handler can read it back.
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, payModelStatusMessageDescription);
            this.footerFrame.setTag(payModelStatusMessageTag);
            this.footerFrame.setBackground(footerFrameBackground);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.pickupText, pickupTextValue);
        }
        // setClickable must come after setOnClickListener, because setting a listener makes the
        // view clickable again. Example: with n = 2 the texts keep their listeners but ignore
        // taps.
        if ((dirtyFlags & 0xd02L) != 0) {
            this.pickupText.setOnClickListener(viewModelPickupListener);
            this.pickupText.setClickable(payModelItemCountIs1);
            this.destinationText.setOnClickListener(viewModelDestinationListener);
            this.destinationText.setClickable(payModelItemCountIs1);
        }
        if ((dirtyFlags & 0xc03L) != 0) {
            this.destinationIcon.setVisibility(destinationVisibility);
            this.destinationText.setVisibility(destinationVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.destinationText, destinationTextValue);
        }
        // The footer frame visibility goes through ViewHelper.setVisibilityWithTimeout rather than
        // a direct setVisibility.
        if ((dirtyFlags & 0xc82L) != 0) {
            ViewHelper.setVisibilityWithTimeout(this.footerFrame, footerFrameVisibility);
        }
        // The included bindings run last, after the parent has given them handler, model and
        // context, so they see this pass's values.
        executeBindingsOn(this.layoutRequesting);
        executeBindingsOn(this.layoutAcceptRequest);
    }

    /**
     * 0x800 is in every group mask tested by executeBindings, so it forces a complete pass. Both
     * included bindings are invalidated too, and a single rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x800L;
        }
        this.layoutRequesting.invalidateAll();
        this.layoutAcceptRequest.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or either included binding is dirty; the lock covers
     * only this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.layoutRequesting.hasPendingBindings()) {
            return true;
        }
        if (this.layoutAcceptRequest.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Holds the handler set by setPresenter. onClick uses it without a null check, and
     * executeBindings attaches a listener only after setPresenter was called with a non-null
     * handler. The footer buttons in layout order (decline, start, retry with the unread-message
     * divider, accept) call the driver, open the cancel dialog, open the chat and call support;
     * the button beside the status text dismisses it, and the header avatar goes back.
     */
    public static class OnStatusClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        /**
         * Returns this so a cached listener can be repointed and used in the same expression.
         */
        public OnStatusClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        /**
         * Passes the clicked view to onPromoClick; that view is footerFrame, whose tag holds the
         * status message tag from the last pass.
         */
        @Override
        public void onClick(View arg0) {
            this.value.onPromoClick(arg0);
        }
    }
    /**
     * Attached to layoutCurrent in executeBindings and calls dismissPromo.
     */
    public static class OnCurrentLocationClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnCurrentLocationClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.dismissPromo();
        }
    }
    public static class OnAvatarClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnAvatarClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.goBack();
        }
    }
    public static class OnStartClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnStartClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.showCancelDialog();
        }
    }
    /**
     * Attached to the pickup text and calls pickStartLocation. Taps reach it only when the count
     * is 1, since the text is made non-clickable otherwise.
     */
    public static class OnPickupClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnPickupClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.pickStartLocation();
        }
    }
    public static class OnDeclineClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnDeclineClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.callDriver();
        }
    }
    /**
     * Attached to the destination text and calls pickEndLocation. As with pickup, taps reach it
     * only at a count of 1, and the text is hidden for rent requests with a count of 4 or more.
     */
    public static class OnDestinationClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnDestinationClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.pickEndLocation();
        }
    }
    public static class OnAcceptClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnAcceptClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.callSupport();
        }
    }
    public static class OnRetryClickListener implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler value;

        public OnRetryClickListener setPresenter(FcbMainActivity.ClickHandler value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.showChatSheet();
        }
    }
}
