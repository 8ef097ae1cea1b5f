package mobi.sytario.call.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.sytario.call.service.CallClient;
import mobi.sytario.call.service.CallManager;
import mobi.sytario.mama.R;

/**
 * The in-app call screen. Started with "to" (CallDriverDialog) it places a voice call to that user
 * through the signed-in call client, sending the caller's type, name and avatar along; started for
 * an incoming call (CallManager) it rings and offers to answer. It shows who is on the other end
 * and the call's state, and hangs up on request; the screen closes when the call ends.
 */
public class InCallActivity extends Activity implements View.OnClickListener {
    private MilatroCall call;
    private TextView stateView;
    private Button answerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_call);
        TextView nameView = findViewById(R.id.in_call_name);
        stateView = findViewById(R.id.in_call_state);
        answerButton = findViewById(R.id.in_call_answer);
        answerButton.setOnClickListener(this);
        findViewById(R.id.in_call_hangup).setOnClickListener(this);

        String to = getIntent().getStringExtra("to");
        if (to != null) {
            MilatroClient client = CallClient.getInstance().getClient();
            String name = getIntent().getStringExtra("user_name");
            nameView.setText(TextUtils.isEmpty(name) ? to : name);
            answerButton.setVisibility(View.GONE);
            if (client == null || !client.isConnected()) {
                stateView.setText(R.string.in_call_not_connected);
                return;
            }
            call = new MilatroCall(client, client.getUserId(), to);
            try {
                JSONObject caller = new JSONObject();
                caller.put("callerType", getIntent().getStringExtra("callerType"));
                caller.put("callerName", getIntent().getStringExtra("callerName"));
                caller.put("callerAvatar", getIntent().getStringExtra("callerAvatar"));
                call.setCustom(caller.toString());
            } catch (JSONException ignored) {
            }
            call.setCallListener(callListener);
            CallManager.getInstance().setCall(call);
            stateView.setText(R.string.in_call_calling);
            call.makeCall();
        } else {
            call = CallManager.getInstance().getCall();
            if (call == null) {
                finish();
                return;
            }
            String name = call.getFrom();
            try {
                name = new JSONObject(call.getCustomDataFromYourServer()).optString("callerName", name);
            } catch (Exception ignored) {
            }
            nameView.setText(name);
            call.setCallListener(callListener);
            stateView.setText(R.string.in_call_incoming);
            call.ringing(new StatusListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(MilatroError error) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.in_call_answer) {
            answerButton.setVisibility(View.GONE);
            call.answer();
        } else if (v.getId() == R.id.in_call_hangup) {
            if (call != null) {
                call.hangup();
            }
            finish();
        }
    }

    /** A state that comes in once the screen is closing (media that connects as the call ends) leaves the last one shown. */
    private void showState(final String text, final boolean ended) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            stateView.setText(text);
            if (ended) {
                finish();
            }
        });
    }

    private final MilatroCall.MilatroCallListener callListener = new MilatroCall.MilatroCallListener() {
        @Override
        public void onSignalingStateChange(MilatroCall call, MilatroCall.SignalingState state, String reason, int sipCode, String sipReason) {
            showState(reason, state == MilatroCall.SignalingState.ENDED || state == MilatroCall.SignalingState.BUSY);
        }

        @Override
        public void onMediaStateChange(MilatroCall call, MilatroCall.MediaState state) {
            if (state == MilatroCall.MediaState.CONNECTED) {
                showState(getString(R.string.in_call_connected), false);
            }
        }

        @Override
        public void onError(MilatroCall call, int code, String description) {
            call.setState(MilatroCall.SignalingState.ENDED);
            showState(description, true);
        }

        @Override
        public void onHandledOnAnotherDevice(MilatroCall call, MilatroCall.SignalingState state, String description) {
            showState(description, true);
        }

        @Override
        public void onLocalStream(MilatroCall call) {
        }

        @Override
        public void onRemoteStream(MilatroCall call) {
        }

        @Override
        public void onCallInfo(MilatroCall call, JSONObject info) {
        }
    };
}
