package app.util;

import com.milatro.call.MilatroCall;

import debug.DebugLog;

import org.webrtc.MediaConstraints;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Result of setting one description of a call. A local one goes to the server through the
 * session listener's onError (code 1 offer, 2 pranswer, 3 answer, message the SDP text), as
 * video.SdpHandler sends a track's. A remote offer is answered. Failures do nothing, as in
 * LocalSdpObserver.
 */
public class SdpSetObserver implements SdpObserver {
    public boolean isLocal;
    public boolean isOffer;
    public MilatroCall call;

    public SdpSetObserver(boolean isLocal, boolean isOffer, MilatroCall call) {
        this.isLocal = isLocal;
        this.isOffer = isOffer;
        this.call = call;
    }

    @Override
    public void onSetSuccess() {
        this.call.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CallSession session = call.getCallSession();
                if (session == null) {
                    return;
                }
                if (isLocal) {
                    SessionDescription description = session.localDescription;
                    int type = 1;
                    if (description.type == SessionDescription.Type.PRANSWER) {
                        type = 2;
                    } else if (description.type == SessionDescription.Type.ANSWER) {
                        type = 3;
                    }
                    if (session.listener != null) {
                        session.listener.onError(new CallError(type, description.description));
                    }
                } else if (isOffer) {
                    // The answer receives what the offer sends: audio, and video on video calls.
                    MediaConstraints constraints = new MediaConstraints();
                    DebugLog.addMandatory("OfferToReceiveAudio", "true", constraints.mandatory);
                    DebugLog.addMandatory("OfferToReceiveVideo", call.isVideoCall() ? "true" : "false", constraints.mandatory);
                    new AnswerCreator(session, new LocalSdpObserver(false, call), constraints).run();
                }
            }
        });
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onCreateFailure(String msg) {
    }

    @Override
    public void onSetFailure(String msg) {
    }
}
