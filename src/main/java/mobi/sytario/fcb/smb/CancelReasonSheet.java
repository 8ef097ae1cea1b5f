/*
 * Bottom sheet that lets a passenger pick one cancel reason and send it to the server. Tapping a
 * row goes through ReasonClickListener, which sets selectedIndex. The confirm handler handleClick
 * then passes the matching AppConfig reason to sendCancel, which posts it with the ids stored by
 * setRequestInfo, so setRequestInfo must be called before anything is sent. The cancel button
 * stays disabled while a request runs, which also freezes row selection. Any running request is
 * cancelled when the sheet is dismissed or destroyed.
 */
package mobi.sytario.fcb.smb;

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

import booking.ui.ActionClickListener;
import booking.ui.SheetClickListener;
import app.common.AppConfig;
import app.config.ApiRequest;
import com.google.gson.JsonElement;
import login.LoginTask;

public class CancelReasonSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    private String[] reasons;
    private String passengerId;
    private String driverId;
    private String requestKey;
    private String smbId;
    Button cancelButton;
    /**
     * -1 means no reason is chosen: handleClick then sends nothing and no row shows its check
     * mark. setRequestInfo resets it to -1.
     */
    int selectedIndex = -1;

    private ReasonAdapter adapter;
    /**
     * Most recent request started by sendCancel, kept so that onDestroy and onDismiss can cancel
     * it.
     */
    private ApiRequest request;
    private CancelListener cancelListener;

    public interface CancelListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(2131558600, viewGroup, false);
        // The rows show this string array, but the value sent comes from
        // AppConfig.PASSENGER_CANCEL_REASONS at the same index. Both must list the same reasons in
        // the same order. (Named, as its twin in customview reads it: aapt can't keep the array's number.)
        this.reasons = getResources().getStringArray(mobi.sytario.mama.R.array.cancel_reasons);
        this.adapter = new ReasonAdapter();
        RecyclerView recyclerView = view.findViewById(2131362549);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        // The divider is optional: if the drawable is missing, requireNonNull throws, the
        // exception is swallowed and the list is shown without dividers.
        try {
            DividerItemDecoration divider = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), 2131230913);
            Objects.requireNonNull(drawable);
            divider.setDrawable(drawable);
            recyclerView.addItemDecoration(divider);
        } catch (Exception ignored) {
        }
        this.cancelButton = view.findViewById(2131361973);
        this.cancelButton.setOnClickListener(new ActionClickListener(this, 1));
        view.findViewById(2131362012).setOnClickListener(new SheetClickListener(this, 1));
        // Once the dialog is shown, its sheet is forced fully expanded, collapsing is skipped and
        // its container is made transparent. A failed lookup is swallowed and the sheet keeps its
        // default behaviour.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) getDialog().findViewById(2131362114));
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    getDialog().getWindow().findViewById(2131362114).setBackgroundResource(android.R.color.transparent);
                } catch (Exception ignored) {
                }
            }
        });
        return view;
    }

    // Click handler of the confirm button: sends the selected reason, if any
    public static void handleClick(CancelReasonSheet sheet, View view) {
        try {
            // With selectedIndex 2, the third AppConfig reason is sent. An index beyond that array
            // throws and is swallowed, so nothing is sent.
            if (sheet.selectedIndex != -1) {
                sheet.sendCancel(AppConfig.PASSENGER_CANCEL_REASONS[sheet.selectedIndex]);
            }
        } catch (Exception ignored) {
        }
    }

    private void sendCancel(String reason) {
        try {
            // Disabling the button also blocks row selection, because ReasonClickListener only
            // changes selectedIndex while this button is enabled. Both the error and the success
            // callback enable it again.
            this.cancelButton.setEnabled(false);
            JSONObject body = new JSONObject();
            body.put("reason", reason);
            body.put("passengerId", this.passengerId);
            body.put("driverId", this.driverId);
            body.put("requestKey", this.requestKey);
            body.put("smbId", this.smbId);
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.smb.passenger-cancel");
            builder.setBody(body);
            builder.setListener(new app.config.ApiRequestListener() {
                @Override // app.config.ApiRequestListener
                public void onError(int code, String message) {
                    cancelButton.setEnabled(true);
                    // Falls back to a fixed string resource when the server gives no message.
                    Toast.makeText(getContext(), message == null ? getString(2131952125) : message, Toast.LENGTH_SHORT).show();
                }

                @Override // app.config.ApiRequestListener
                public void onSuccess() {
                    cancelButton.setEnabled(true);
                    Toast.makeText(getContext(), 2131952543, Toast.LENGTH_SHORT).show();
                    // The listener given to setRequestInfo must be a CancelResultListener, or this
                    // cast throws.
                    CancelResultListener listener = (CancelResultListener) cancelListener;
                    // After a successful cancel, the booking status is refreshed before the sheet
                    // closes.
                    listener.activity.refreshBookingStatus();
                    dismiss();
                }

                @Override // app.config.ApiRequestListener
                public boolean handleResponse(int code, JsonElement element) {
                    // Every response body is accepted; the success handling lives in onSuccess().
                    return true;
                }
            });
            ApiRequest apiRequest = builder.build();
            this.request = apiRequest;
            apiRequest.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight when the fragment is destroyed; the field is null if
        // nothing was ever sent.
        ApiRequest current = this.request;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the sheet with a plain add-and-commit under the given tag. commit() schedules the
        // transaction, so the dialog appears after this method returns, not during it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    /**
     * Reads reasons and selectedIndex straight from the enclosing sheet. It must only be bound
     * after onCreateView has filled reasons.
     */
    class ReasonAdapter extends RecyclerView.Adapter {

        class ReasonViewHolder extends RecyclerView.ViewHolder {
            TextView reasonText;
            View checkIcon;

            ReasonViewHolder(View view) {
                super(view);
                this.reasonText = view.findViewById(2131362736);
                this.checkIcon = view.findViewById(2131362979);
                // Each row gets its click listener once, when its holder is created. The listener
                // reads the row's position at click time, so recycled rows still select the right
                // reason.
                view.setOnClickListener(new ReasonClickListener(this, ReasonAdapter.this));
            }
        }

        @Override
        public int getItemCount() {
            return getSheet().reasons.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ReasonViewHolder reasonViewHolder = (ReasonViewHolder) viewHolder;
            reasonViewHolder.reasonText.setText(getSheet().reasons[i]);
            // INVISIBLE rather than GONE keeps the icon's space, so the row text does not shift
            // when the selection moves.
            if (i == getSheet().selectedIndex) {
                reasonViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                reasonViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ReasonViewHolder(getSheet().getLayoutInflater().inflate(2131558555, viewGroup, false));
        }

        CancelReasonSheet getSheet() {
            return CancelReasonSheet.this;
        }
    }

    public void setRequestInfo(String passengerId, String driverId, String requestKey, String smbId, CancelListener cancelListener) {
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.requestKey = requestKey;
        this.smbId = smbId;
        // New request info clears any earlier choice, so a reused sheet starts with nothing
        // selected.
        this.selectedIndex = -1;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ApiRequest current = this.request;
        if (current != null) {
            current.cancel();
        }
    }
}
