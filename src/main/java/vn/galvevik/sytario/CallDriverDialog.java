/*
 * Offers the user two ways to reach someone: an in-app call through InCallActivity or a phone call
 * through the system dialer, plus a cancel button. newInstance checks and stores the phone number,
 * voice id, avatar URL and name in the fragment arguments. onCreateView points all three buttons
 * at this fragment, and onClick reads the arguments back and starts the chosen call. showDialog
 * adds the fragment under a fixed tag, and the argument keys written in newInstance must match the
 * ones read in onClick.
 */
package vn.galvevik.sytario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uibase.BaseDialogFragment;
import mobi.sytario.call.service.CallManager;
import mobi.sytario.call.ui.InCallActivity;
import app.session.UserProfile;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link CallDriverDialog#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CallDriverDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Phone number and voice id are both required because each call button reads one of them;
     * avatar and name may be null or empty. Keeping the values in the arguments bundle lets them
     * survive re-creation of the fragment.
     */
    public static CallDriverDialog newInstance(String phoneNumber, String voiceId, String avatarURL, String name) {
        // Rejects null or empty values before any fragment exists, e.g. newInstance("", "v1", url,
        // name) throws IllegalArgumentException.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(voiceId)) {
            throw new IllegalArgumentException("phone and voiceId must be not NULL");
        }
        CallDriverDialog box = new CallDriverDialog();
        Bundle args = new Bundle();
        args.putString("phone_number", phoneNumber);
        args.putString("voice_id", voiceId);
        args.putString("avatar", avatarURL);
        args.putString("name", name);
        box.setArguments(args);
        return box;
    }

    /**
     * The framework needs an empty public constructor to re-create the fragment, so all state
     * comes from the arguments.
     */
    public CallDriverDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_option_call, container, false);

        Button btnPhoneCall = root.findViewById(R.id.btn_phone_call);
        Button btnVoiceCall = root.findViewById(R.id.btn_voice_call);
        Button btnCancel = root.findViewById(R.id.btn_cancel);

        // All three buttons share this fragment's onClick, which picks the action by view id.
        btnPhoneCall.setOnClickListener(this);
        btnVoiceCall.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return root;
    }

    /**
     * Adds this fragment with tag "CallDriverDialog" and commits. The commit runs later, not at
     * once, and it throws if the host has already saved its state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, "CallDriverDialog");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.btn_phone_call:
                // in-app call
                Bundle args = getArguments();
                // The callee is addressed by voice id; the stored phone number is not used on this
                // path.
                String voiceId = args.getString("voice_id");
                String name = args.getString("name");
                String avatar = args.getString("avatar");
                String myName = UserProfile.getCurrent().getName();
                String myURL = UserProfile.getCurrent().getAvatarUrl();
                // Only one call at a time: while CallManager reports a call, a toast is shown and
                // no activity is started.
                if (CallManager.getInstance().isInCall()) {
                    Toast.makeText(context, R.string.call_left_call, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, InCallActivity.class);
                    intent.putExtra("to", voiceId);
                    intent.putExtra("user_name", name);
                    intent.putExtra("avatar_user_in_conversation", avatar);
                    intent.putExtra("callerType", "USER");
                    intent.putExtra("callerName", myName);
                    intent.putExtra("callerAvatar", myURL);
                    // NEW_TASK lets the start work from a non-activity context, and SINGLE_TOP
                    // reuses InCallActivity if it is already on top instead of stacking a second
                    // one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
                // Every button ends with dismiss(), whether or not a call was started.
                dismiss();
                break;
            case R.id.btn_voice_call:
                // phone call through the dialer
                String phone = getArguments().getString("phone_number");
                // If nothing handles the tel: URI, the exception is ignored and dismiss() still runs.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Builds a tel: URI from the stored number, e.g. "0901234567" becomes
                    // tel:0901234567. ACTION_VIEW on it opens the dialer without placing the call.
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
