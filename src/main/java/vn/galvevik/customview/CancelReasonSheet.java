/*
 * A bottom sheet that lists cancel reasons and sends a cancel request for the reason the user
 * picks. setRequest supplies the ids and the listener, and clears the selection. A tap on a row
 * goes through ReasonClickListener, which stores selectedIndex and rebinds the rows so the check
 * icon follows. The confirm button then calls sendCancelRequest. While the request runs the button
 * is disabled, and that also blocks row taps. When the request finishes, the sheet notifies the
 * listener and dismisses itself.
 */
package vn.galvevik.customview;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

import org.json.JSONObject;

import app.common.AppConfig;
import app.config.LegacyHandler;
import login.LoginAction;
import vn.galvevik.sytario.R;

public class CancelReasonSheet extends BottomSheetDialogFragment {

    /**
     * Assigned 0 by the static block at the end of the class.
     */
    public static final int INITIAL_INDEX;

    private CancelListener listener;

    private String driverId;

    private String[] reasons;

    private String passengerId;

    private String requestKey;

    private ReasonAdapter reasonAdapter;

    /**
     * Package-visible so ReasonClickListener can read isEnabled. Selection is frozen while the
     * button is disabled.
     */
    Button cancelButton;

    /**
     * A value of -1 means no reason is chosen, and the confirm button ignores clicks in that
     * state. setRequest resets it to -1 and ReasonClickListener sets it.
     */
    int selectedIndex = -1;

    private LoginAction cancelRequest;

    /**
     * Builds a JSON body from the reason and the three values given to setRequest, then starts the
     * request. On failure the button is re-enabled and a service-error toast is shown. On finish
     * the button is re-enabled, a success toast is shown, listener.onCancelled is called without a
     * null check, and the sheet dismisses.
     */
    private void sendCancelRequest(String reason)
    {
        try
        {
            // The button is disabled first so a second tap cannot start another request and row
            // taps are ignored.
            cancelButton.setEnabled(false);
            JSONObject object = new JSONObject();
            object.put("reason", reason);
            object.put("passengerId", passengerId);
            object.put("driverId", driverId);   
            object.put("requestKey", requestKey);
            // Kept in a field so that onDestroy and onDismiss can cancel a request still in flight.
            cancelRequest = new LoginAction("fcb.jwf.passenger-cancel-request", object, new LegacyHandler() {

                @Override
                public boolean handleResponse(com.google.gson.JsonElement response) {
                    return true;
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    cancelButton.setEnabled(true);
                    Toast.makeText(getContext(), R.string.app_service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    cancelButton.setEnabled(true);
                    Toast.makeText(getContext(), R.string.trip_cancel_success, Toast.LENGTH_SHORT).show();
                    listener.onCancelled();
                    dismiss();
                }
                
            });
            cancelRequest.start();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
    {
        var view = inflater.inflate(R.layout.cancel_reason_dialog, container, false);
        this.reasons = getResources().getStringArray(R.array.cancel_reasons);
        this.reasonAdapter = new ReasonAdapter();

        var reasonList = (RecyclerView) view.findViewById(R.id.rvReason);
        reasonList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        reasonList.setAdapter(reasonAdapter);

        // If the separator drawable is missing, requireNonNull throws. The exception is caught and
        // the list is shown without dividers.
        try {
            var decorator = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
            var divider = Objects.requireNonNull(ContextCompat.getDrawable(view.getContext(), R.drawable.separator));
            decorator.setDrawable(divider);
            reasonList.addItemDecoration(decorator);
        }
        catch (Exception e) {
        }
        
        cancelButton = view.findViewById(R.id.btConfirmCancel);
        cancelButton.setOnClickListener(v -> {
            try {
                var thisObj = CancelReasonSheet.this;
                // Nothing is sent until a row is selected. The sent text is looked up in
                // AppConfig.PASSENGER_CANCEL_REASONS by the same index as the label shown from
                // R.array.cancel_reasons.
                if (thisObj.selectedIndex != -1) {
                    sendCancelRequest(AppConfig.PASSENGER_CANCEL_REASONS[selectedIndex]);
                }
            }
            catch (Exception e) {}
        });

        var closeButton = view.findViewById(R.id.ivDismiss);
        closeButton.setOnClickListener(new DismissClickListener(this));
      
        // On show, the sheet opens fully expanded with the collapsed state skipped. Its container
        // background is made transparent so the layout's own background shows.
        getDialog().setOnShowListener(
            new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        var behavior = BottomSheetBehavior.from((FrameLayout) getDialog()
                            .findViewById(R.id.design_bottom_sheet));
                        behavior.setSkipCollapsed(true);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      
                        getDialog().getWindow().findViewById(R.id.design_bottom_sheet)
                            .setBackgroundResource(android.R.color.transparent);
                    }
                    catch (Exception e) {
                    }
                }
            });
      
        return view;
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        if (cancelRequest != null) {
            cancelRequest.cancel();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Call this before the user confirms, because the request body and the finish callback read
     * these fields. Calling it again clears any earlier selection.
     */
    public void setRequest(String passengerId, String driverId, String requestKey, CancelListener listener) {
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.requestKey = requestKey;
        this.selectedIndex = -1;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.cancelRequest != null) {
            this.cancelRequest.cancel();
        }
    }

    /**
     * A raw adapter over reasons. Each row shows reasons[position] and shows its check icon only
     * when position equals selectedIndex.
     */
    class ReasonAdapter extends RecyclerView.Adapter {
        
        CancelReasonSheet getSheet() {
            return CancelReasonSheet.this;
        }

        class ReasonViewHolder extends RecyclerView.ViewHolder
        {
            TextView reasonText;
            View checkIcon;

            ReasonViewHolder(View view) 
            {
                super(view);
                reasonText = view.findViewById(R.id.tvReason);
                checkIcon = view.findViewById(R.id.ivCheck);
                // Each holder has its own listener, which reads the holder's adapter position at
                // click time, so a recycled row selects its current index.
                view.setOnClickListener(new ReasonClickListener(this, ReasonAdapter.this));
            }
        }

        @Override
        public int getItemCount() {
            return reasons.length;
        }
  
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            var reasonViewHolder = (ReasonViewHolder) viewHolder;
            reasonViewHolder.reasonText.setText(getSheet().reasons[position]);

            // Unselected rows keep the icon's space, so labels do not shift when the selection
            // moves.
            if (position == getSheet().selectedIndex) {
                reasonViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            else {
                reasonViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
  
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            var view = CancelReasonSheet.this.getLayoutInflater().inflate(R.layout.cancel_reason_item, viewGroup, false);
            return new ReasonViewHolder(view);
        }
    }  

    /**
     * Called when a cancel request finishes, just before the sheet dismisses itself.
     */
    public static interface CancelListener {
        void onCancelled();
    }

    static 
    {
        INITIAL_INDEX = 0;
    }
}
