/*
 * Bottom sheet that lets the user pick and buy an extra package for a current RENT request.
 * onCreateView builds a fresh view model and a RouteListAdapter over the shared packages list.
 * When the hosting FcbMainActivity holds a RENT request, it asks the server for packages through
 * PackageListCallback. Picking a row stores the PayInfo in the view model. The buy button calls
 * submitPurchase, which sends the chosen package with the stored fareToken, and RentErrorCallback
 * reports the outcome and dismisses the sheet on success.
 */
package mobi.sytario.fcb.rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.config.ApiRequest;
import app.binding2.RentFragmentBinding;
import app.fare.PackageStore;
import app.fare.PayInfo;
import login.LoginTask;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.bottomsheet.FcbMainActivity;

import org.json.JSONObject;

import vn.galvevik.common.objects.CurrentRequestCarData;

public class PackageSelectFragment extends BottomSheetDialogFragment
        implements RouteListAdapter.OnRouteSelectedListener {

    /**
     * Set from the current request before the list call and sent again with the purchase, so both
     * calls carry the same value.
     */
    private String fareToken;
    PackageDismissListener dismissListener;
    PackageViewModel viewModel;
    RouteListAdapter packageAdapter;

    /**
     * Owned here and filled by PackageListCallback; the adapter reads this same list instance.
     */
    List<PayInfo> packages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new PackageViewModel();

        RentFragmentBinding binding = DataBindingUtil.inflate(inflater, 2097610767, container, false);
        binding.setRentItem(viewModel);

        packageAdapter = new RouteListAdapter(packages);

        packageAdapter.setOnRouteSelectedListener(this);
        binding.setRentModel(packageAdapter);
        binding.setBuyItem(new PackageBuyHandler());

        CurrentRequestCarData currentRequest = getCurrentRequest();
        // Packages are requested only for a RENT request whose key differs from the stored
        // fareToken; otherwise any old entries are cleared so stale packages are not shown.
        if (currentRequest != null
                && currentRequest.getRequestCarType().equals("RENT")
                && !currentRequest.getRequestKey().equals(fareToken)) {
            fareToken = currentRequest.getFareToken();
            // A failure while building or starting the request is swallowed, so the sheet just
            // shows no packages.
            try {
                JSONObject obj = new JSONObject();
                obj.put("fareToken", fareToken);
                ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                builder.setUrl("cfcb.fare.api-get-list-package-extra-fast-rent");
                builder.setBody(obj);
                builder.setListener(new PackageListCallback(this));
                builder.build().execute();
            } catch (Exception ignored) {
            }
        } else if (!packages.isEmpty()) {
            packages.clear();
            packageAdapter.notifyDataSetChanged();
        }

        return binding.getRoot();
    }

    @Override
    public void onRouteSelected(PayInfo route) {
        // Stores the picked package; submitPurchase reads it back from the view model.
        viewModel.getPackage().set(route);
    }

    public void setDismissListener(PackageDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Called from PackageBuyHandler. It sends nothing unless there is both a current request and a
     * picked package, so a buy tap before any pick does nothing. The body carries the card id and
     * request key from the current request, the stored fareToken, the package code as packageId,
     * and the passenger id from PackageStore.
     */
    static void submitPurchase(PackageSelectFragment fragment) {
        try {
            CurrentRequestCarData currentRequest = fragment.getCurrentRequest();
            PayInfo payInfo = fragment.viewModel.getPackage().get();
            if (currentRequest != null && payInfo != null) {
                JSONObject obj = new JSONObject();
                obj.put("cardId", currentRequest.getCardId());
                obj.put("fareToken", fragment.fareToken);
                obj.put("requestKey", currentRequest.getRequestKey());
                obj.put("packageId", payInfo.getCode());
                obj.put("passengerId", PackageStore.getInstance().getPassengerId());
                ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                builder.setUrl("cfcb.fare.api-pay-package-extra-fast-rent");
                builder.setBody(obj);
                builder.setListener(new RentErrorCallback(fragment));
                builder.build().execute();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null unless getActivity() returns an FcbMainActivity.
     */
    private CurrentRequestCarData getCurrentRequest() {
        if (getActivity() != null && getActivity() instanceof FcbMainActivity) {
            return ((FcbMainActivity) getActivity()).getViewModel().getCurrentRequestCar().get();
        }
        return null;
    }

    public interface PackageDismissListener {
        void onPackagePurchased();
    }

    /**
     * Observable state bound into the layout: the picked package and a loading flag that the
     * request callbacks toggle.
     */
    public class PackageViewModel {
        private final ObservableField<PayInfo> pkg = new ObservableField<>();
        private final ObservableBoolean loading = new ObservableBoolean();

        public ObservableBoolean getLoading() {
            return loading;
        }

        public ObservableField<PayInfo> getPackage() {
            return pkg;
        }
    }

    /**
     * Bound as the buy item in the layout; onClickBuy is the purchase entry point.
     */
    public class PackageBuyHandler {
        public void onClickBuy(View view) {
            PackageSelectFragment.submitPurchase(PackageSelectFragment.this);
        }
    }
}
