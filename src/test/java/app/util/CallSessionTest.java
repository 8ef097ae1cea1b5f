package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.MediaStream;

@RunWith(RobolectricTestRunner.class)
public class CallSessionTest {
    /** One side of the call: what its session would send to the server. */
    static class Leg implements CallSession.CallSessionListener {
        final MilatroCall call;
        final CallSession session;
        final LinkedBlockingQueue<JSONObject> sdp = new LinkedBlockingQueue<>();
        final List<IceCandidateInfo> candidates = new CopyOnWriteArrayList<>();
        final LinkedBlockingQueue<IceConnectionState> ice = new LinkedBlockingQueue<>();

        Leg(MilatroClient client, String callId) {
            call = new MilatroCall(client, callId, "alice", "bob");
            session = new CallSession(call, new java.util.LinkedList<>(), this);
            call.setCallSession(session);
        }

        public void onError(CallError error) {
            try {
                sdp.add(new JSONObject().put("type", error.code == 1 ? "offer" : "answer").put("sdp", error.message));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onAddStream(MediaStream stream) {
        }

        public void onIceCandidate(IceCandidateInfo candidate) {
            candidates.add(candidate);
        }

        public void onIceConnectionChange(String id, IceConnectionState state) {
            ice.add(state);
        }

        void addCandidatesOf(Leg other) throws Exception {
            // The other side gathers its candidates just after its description goes out.
            for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); other.candidates.isEmpty() && java.time.Instant.now().isBefore(end); ) {
                Thread.sleep(100);
            }
            for (IceCandidateInfo c : other.candidates) {
                session.addRemoteCandidate(new JSONObject().put("sdpMid", c.sdpMid).put("sdpMLineIndex", c.sdpMLineIndex).put("candidate", c.candidate));
            }
        }

        boolean connected() throws InterruptedException {
            IceConnectionState state;
            while ((state = ice.poll(60, TimeUnit.SECONDS)) != null) {
                if (state == IceConnectionState.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void offerIsAnsweredAndMediaConnects() throws Exception {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        Leg caller = new Leg(client, "c1");
        Leg callee = new Leg(client, "c2");
        // A video rate on a voice call has no m=video to go under: the offer must stay whole.
        caller.call.version = 256;
        callee.session.startCall(false);
        caller.session.startCall(true);

        JSONObject offer = caller.sdp.poll(60, TimeUnit.SECONDS);
        assertTrue(offer.getString("sdp").contains("m=audio"));
        callee.session.applyRemoteSdp(callee.call, offer);
        JSONObject answer = callee.sdp.poll(60, TimeUnit.SECONDS);
        assertEquals("answer", answer.getString("type"));
        caller.session.applyRemoteSdp(caller.call, answer);

        caller.addCandidatesOf(callee);
        callee.addCandidatesOf(caller);
        assertTrue(caller.connected());
        assertTrue(callee.connected());
    }
}
