/*
 * Screen that assembles and submits a scheduled rent request. onCreate binds a RentViewModel to
 * the layout, wires the bottom sheet, the search fragment and two list adapters, and starts
 * loading the PSM config. Picking an address fetches the fares when a pickup time is already set
 * and otherwise opens the time picker. The fare listener fills fareList, choosing a fare fills
 * packageList, and choosing a route sets payInfo. requestRide checks the card, fare, route and
 * time before showing a confirm dialog, and submitRequest turns the view-model state and the user
 * profile into the create-request body. The view-model observables and currentRequest are the
 * state shared by all of these steps.
 */
package mobi.sytario.fcb.rent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding2.FcbRentBinding
import app.config.ApiRequestListener
import app.common.Utils
import app.config.ApiRequest
import app.driver.schedule.DateTimePicker
import app.fare.Fare
import app.fare.PackageStore
import app.fare.PayInfo
import app.model.Card
import app.session.SessionManager
import app.session.UserProfile
import viewmodel.RentViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import login.LoginTask
import mobi.sytario.bottomsheet.R
import mobi.sytario.bottomsheet.FcbConfig
import mobi.sytario.core.BaseActivity
import mobi.sytario.core.sourcetracking.SourceTracker
import mobi.sytario.core.ui.dialog.AlertDialogUtils
import mobi.sytario.core.ui.dialog.Dialog
import org.json.JSONObject
import vn.galvevik.common.json.AddressObj
import vn.galvevik.customview.OptionPickerSheet
import vn.galvevik.customview.ProgressHelper
import vn.galvevik.sytario.PaymentActivity
import java.util.UUID

class FcbRentActivity : BaseActivity(), SearchPickUpFragment.PickUpListener,
    PackageAdapter.PackageSelectionListener,
    RouteListAdapter.OnRouteSelectedListener {
    /**
     * Assigned in onCreate; onAddressPicked calls into it, so address picks must not arrive before
     * onCreate has run.
     */
    lateinit var actions: RentActions
    private var binding: FcbRentBinding? = null
    @JvmField
    var confirmDialog: Dialog? = null
    /**
     * Holds the in-flight fare request so that fetchFareConfig can cancel it before starting
     * another; companion callers can also replace it through setCurrentRequest.
     */
    private var currentRequest: ApiRequest? = null
    private lateinit var fareAdapter: PackageAdapter
    private lateinit var packageAdapter: RouteListAdapter
    @JvmField
    var progressView: ProgressHelper? = null
    lateinit var viewModel: RentViewModel
    private lateinit var bottomSheet: BottomSheetBehavior<*>

    private var searchFragment: SearchPickUpFragment? = null

    private var tipView: OptionPickerSheet? = null

    private var timePicker: DateTimePicker? = null
    private var messageDialog: Dialog? = null
    private var promoDialog: SheetDialog? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // ViewModelProvider keeps the same RentViewModel across configuration changes, so picked
        // values survive rotation.
        viewModel = ViewModelProvider(this).get(
            RentViewModel::class.java
        )
        binding = DataBindingUtil.setContentView(this, 2097610755)
        binding!!.setContext(this)
        binding!!.setRentModel(viewModel)
        // The same RentActions instance goes to the binding and to the actions field, so layout
        // clicks and code calls share it.
        binding!!.setRentHandler(RentActions().also {
            actions = it
        })
        binding!!.setListHandler(SessionManager.getInstance().client)
        binding!!.setPageTitle("drawable://2097479727")
        // The sheet starts expanded and is hideable; onBackPressed later relies on its expanded
        // and collapsed states.
        bottomSheet = BottomSheetBehavior.from<View>(binding!!.footerFrame).also {
            it.setHideable(true)
            it.setState(BottomSheetBehavior.STATE_EXPANDED)
            it.addBottomSheetCallback(RentSheetStateCallback(this))
        }
        // The cast is nullable, so if no SearchPickUpFragment is in the container, the fragment
        // wiring and result forwarding are skipped.
        searchFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SearchPickUpFragment?
        searchFragment?.let {
            it.setBottomSheet(bottomSheet)
            it.setListener(this)
        }
        // Each adapter is backed by a view-model list and reports selections to this activity,
        // while the binding receives it as a handler.
        fareAdapter = PackageAdapter(viewModel.fareList()).also {
            it.setSelectionListener(this)
            binding!!.setActionHandler(it)
        }
        packageAdapter = RouteListAdapter(viewModel.packageList()).also {
            it.setOnRouteSelectedListener(this)
            binding!!.setDataHandler(it)
        }
        // The card starts as the session's active card; while it is null, requestRide sends the
        // user to payment instead of confirming.
        viewModel.card().set(SessionManager.getInstance().active);
        loadPsmConfig()
    }

    fun loadPsmConfig() {
        // True when FcbConfig holds non-default values. On error with code 0, a dialog appears
        // only if a config was already cached. For example, a default config with code 0 shows
        // nothing, while code 500 always shows the dialog.
        val isConfigCached = !FcbConfig.getInstance().isDefault
        // The current flag is applied right away, so the UI reflects it before the response
        // arrives.
        viewModel.psmEnabled().set(FcbConfig.getInstance().isPsmEnabled)
        ApiRequest.Builder(LoginTask::class.java).apply {
            setUrl("cfcb.psm.get-config")
            setListener(PsmRetryListener(isConfigCached))
        }.build().start()
    }

    /** Listener of the PSM config request; its retry button (RentBackClickListener) reloads the config. */
    inner class PsmRetryListener(private val isConfigCached: Boolean) : ApiRequestListener() {
        @JvmField
        val activity: FcbRentActivity = this@FcbRentActivity

        override fun onError(code: Int, status: String) {
            // Any failure while showing the dialog is swallowed.
            try {
                if (isConfigCached || code != 0) {
                    AlertDialogUtils.showDialogWithFallback(
                        this@FcbRentActivity, code, status, true,
                        RentBackClickListener(this)
                    )
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Returns true only after the config was stored and the PSM flag was refreshed from it.
         */
        override fun handleResponse(code: Int, element: JsonElement): Boolean {
            return try {
                // Any exception while applying the config makes b (parse) return false.
                FcbConfig.updateConfig(element)
                viewModel.psmEnabled().set(FcbConfig.getInstance().isPsmEnabled)
                true
            } catch (e: Exception) {
                false
            }
        }

        override fun onSuccess() {
        }
    }

    /**
     * With a pickup time already chosen, the fares are fetched at once; otherwise the time picker
     * opens first.
     */
    fun onAddressPicked(address: AddressObj) {
        viewModel.address().set(address);
        val timePick = viewModel.pickUpTime().get();
        if (null != timePick) fetchFareConfig();
        else actions.openPickupTime();
    }

    /**
     * Replaces the package list with this fare's packages, and the route adapter then restores its
     * selection against the new list.
     */
    fun onFareSelected(fare: Fare) {
        viewModel.fare().set(fare);
        viewModel.packageList().clear();
        viewModel.packageList().addAll(fare.listPackage);
        packageAdapter.restoreSelection();
    }

    inner class RentActions {
        @JvmField
        val activity: FcbRentActivity = this@FcbRentActivity

        fun goBack() {
            onBackPressed()
        }

        fun expandSheet() {
            if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        fun openPickupTime() {
            // The picker is created once and reused; it is seeded with the current pickup time and
            // not reopened while it is already showing.
            if (timePicker == null) timePicker = DateTimePicker(this@FcbRentActivity, RentDateSelectCallback(this))
            timePicker?.let {
                if (!it.isShowing) it.show2(viewModel.pickUpTime().get())
            }
        }

        fun openPayment() {
            PaymentActivity.startInViewMode(
                this@FcbRentActivity,
                viewModel.card().get()
            )
        }

        fun openPromo() {
            if (promoDialog == null) {
                // Built only once, around the note observable that submitRequest later sends.
                promoDialog = SheetDialog(this@FcbRentActivity, viewModel.note())
            }
            promoDialog?.let {
                if (!it.isShowing) it.show()
            }
        }

        fun openTipDialog() {
            // Created lazily; each time it opens, it preselects the current tip value.
            if (tipView == null) tipView = OptionPickerSheet(
                this@FcbRentActivity,
                RentDistanceInputCallback(this)
            )
            tipView?.let {
                it.selectValue(viewModel.tip().get())
                it.show()
            }
        }

        /**
         * Without a card the payment screen opens instead. With a card, the method returns
         * silently unless time, fare and route are all set. The confirm text combines the fare
         * label, the route title, the formatted time and the displayed total.
         */
        fun requestRide() {
            if (viewModel.card().get() == null) {
                PaymentActivity.startInViewMode(
                    this@FcbRentActivity,
                    viewModel.card().get()
                )
                return
            }
            val time = viewModel.pickUpTime().get()
            val fare = viewModel.fare().get()
            val route = viewModel.payInfo().get()
            if (route == null || fare == null || time == null) return
            val desc = String.format(
                getString(2097741849),
                fare.getFareLabel(this@FcbRentActivity),
                route.title,
                Utils.formatDateTime(
                    time
                ),
                binding!!.totalText.text.toString()
            )
            // The previous confirm dialog is dismissed first, so only one confirmation shows at a
            // time.
            confirmDialog?.dismiss()
            confirmDialog = Dialog.withTitleAndMessage(
                getString(2131951976),
                desc
            )
            confirmDialog?.let {
                it.setPositiveButton(getString(2131952000), RentCancelClickListener(this))
                it.setNegativeButton(getString(2131952005), DismissClickListener(this))
                it.showDialog(supportFragmentManager)
            }
        }
    }

    override fun onRouteSelected(data: PayInfo) {
        viewModel.payInfo().set(data);
    }

    /**
     * Back steps through the states. With no address it leaves the screen; when expanded it
     * collapses the sheet; when collapsed it clears the address and re-expands; in any other sheet
     * state it falls back to the default behaviour.
     */
    override fun onBackPressed() {
        if (viewModel.address().get() == null) {
            super.onBackPressed()
            return
        }
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            viewModel.address().set(null);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and exceptions such as a failed cast of the extra
        // are swallowed.
        if (Activity.RESULT_OK == resultCode) {
            try {
                when (requestCode) {
                    1113 -> {
                        // The result's card extra is used when present; otherwise the card falls
                        // back to the session's active card.
                        val card = if (null != data && data.hasExtra("card")) data.getSerializableExtra(
                            "card") as Card?
                        else SessionManager.getInstance().active
                        viewModel.card().set(card)
                    }

                    5614 -> {
                        // Forwarded only if the search fragment was found in onCreate.
                        searchFragment?.onActivityResult(requestCode, resultCode, data)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun setCurrentRequest(activity: FcbRentActivity, request: ApiRequest?) {
            activity.currentRequest = request
        }

        @JvmStatic
        fun showMessage(
            activity: FcbRentActivity,
            message: String,
            positiveClick: View.OnClickListener
        ) {
            try {
                // Any earlier message dialog is dismissed, and the positive button dismisses the
                // new one before forwarding the click.
                activity.messageDialog?.dismiss()
                activity.messageDialog = Dialog.withMessage(message)
                activity.messageDialog!!.run {
                    setPositiveButton(activity.getString(2131952006)) {
                        activity.messageDialog?.dismiss()
                        positiveClick.onClick(it)
                    }
                    showDialog(activity.supportFragmentManager)
                }
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun submitRequest(activity: FcbRentActivity) {
            // Exceptions while building or starting the request are swallowed, so a failure sends
            // nothing and shows nothing.
            try {
                val time = activity.viewModel.pickUpTime().get()
                val card = activity.viewModel.card().get()
                val fare = activity.viewModel.fare().get()
                val route = activity.viewModel.payInfo().get()
                val address = activity.viewModel.address().get()
                // Returns silently unless the fare, route, address and both coordinates exist,
                // while the time and the card may still be null.
                if (fare == null || route == null || address == null || address.getLat() == null || address.getLng() == null) return

                val params = JSONObject()
                params.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl())
                // With no card this puts null, which JSONObject treats as removing the key, so
                // cardId is omitted and transactionType below becomes CASH.
                params.put("cardId", card?.getCardId())
                params.put("fare", route.price)
                params.put("fareId", fare.fareId)
                params.put("fareMethod", fare.fareMethod)
                params.put("fareToken", route.fareToken)
                params.put("latitude", address.getLat())
                params.put("longitude", address.getLng())
                params.put("mobile", UserProfile.getCurrent().getMobile())
                params.put(
                    "name",
                    if (!TextUtils.isEmpty(UserProfile.getCurrent().getName())) UserProfile.getCurrent()
                        .getName() else ""
                )
                params.put("note", activity.viewModel.note().get())
                params.put("passengerId", PackageStore.getInstance().passengerId)
                params.put(
                    "startLocation",
                    if (!TextUtils.isEmpty(address.getFullNameLocal())) address.getFullNameLocal() else ""
                )
                params.put("requestRadius", fare.requestRadius)
                params.put("tip", activity.viewModel.tip().get())
                params.put("transactionType", if (null != card) card.getLinkType() else "CASH")
                params.put("transportType", "CAR")
                params.put("type", fare.type)
                // Each call generates a new UUID, so every submit carries a distinct id.
                params.put("uuid", UUID.randomUUID().toString())
                params.put("currency", fare.currency)
                params.put(
                    "isPtiInsurance",
                    SessionManager.getInstance().client.isFeatureEnabled("insurance_program")
                )
                params.put("sytarioId", UserProfile.getCurrent().getSytarioId())
                params.put("voiceId", UserProfile.getCurrent().voiceId)
                params.put("milatroEnabled", UserProfile.getCurrent().milatroEnabled)
                params.put("pickUpDateTime", time)
                // metaObject is added only when a saved source record exists.
                SourceTracker.getSavedRecord()?.run { params.put("metaObject", queryToJson()) }

                ApiRequest.Builder(
                    LoginTask::class.java
                ).apply {
                    setUrl("cfcb.rent.create-request")
                    setBody(params)
                    setListener(RentBookingCallback(activity, address, fare))
                }.build().start()
            } catch (e: Exception) {
            }
        }
    }

    fun fetchFareConfig() {
        // The previous request is cancelled even when this call then returns early for lack of an
        // address or time.
        currentRequest?.cancel()
        try {
            val address = viewModel.address().get()
            val time = viewModel.pickUpTime().get()
            if (address == null || time == null) return
            val params = JSONObject()
            params.put("latitude", address.getLat())
            params.put("longitude", address.getLng())
            params.put("time", time)
            ApiRequest.Builder(LoginTask::class.java).apply {
                setUrl("cfcb.fare.api-get-package-fast-rent-config")
                setBody(params)
                setListener(FareRetryListener())
            }.build().also {
                currentRequest = it
                it.start()
            }
        } catch (e: Exception) {
        }
    }

    /** Listener of the fare request; its retry button (RentConfirmClickListener) fetches the fares again. */
    inner class FareRetryListener : ApiRequestListener() {
        @JvmField
        val activity: FcbRentActivity = this@FcbRentActivity

        // Set in b (parse); d (success) dereferences it with !!, so it assumes b
        // stored a non-null list.
        private var fares: List<Fare>? = null
        override fun onSuccess() {
            viewModel.loading().set(false)
            // onStart has already cleared fareList, so this fills it with only the new response.
            viewModel.fareList().addAll(fares!!)
            // An empty result shows a message, and dismissing it re-expands the sheet so the user
            // can pick again.
            if (viewModel.fareList().isEmpty()) {
                Dialog.withMessage(getString(2131952406))
                    .run {
                        showDialog(supportFragmentManager)
                        setOnDismissListener(object : Dialog.DismissListener {
                            override fun onDismiss() {
                                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        })
                    }
            }
            fareAdapter.selectDefault()
        }

        override fun onError(code: Int, status: String) {
            // Loading is cleared before the retry dialog is shown, so the spinner does not stay on
            // behind it.
            viewModel.loading().set(false)
            AlertDialogUtils.showDialogWithFallback(this@FcbRentActivity, code, status, false,
                RentConfirmClickListener(
                    this
                )
            )
        }

        override fun handleResponse(code: Int, element: JsonElement): Boolean {
            return try {
                // Gson parses the element into a list of fares; a JSON null leaves fares null, so
                // this returns false.
                fares = Gson().fromJson<List<*>>(
                    element,
                    object : TypeToken<List<Fare?>?>() {}.type) as List<Fare>?
                fares != null
            } catch (e: Exception) {
                false
            }
        }

        override fun onStart() {
            // Fares, packages and their selections are cleared before the request, so nothing from
            // an earlier address stays visible while loading.
            viewModel.fareList().clear()
            fareAdapter.selectDefault()
            viewModel.packageList().clear()
            packageAdapter.restoreSelection()
            viewModel.loading().set(true)
        }
    }
}
