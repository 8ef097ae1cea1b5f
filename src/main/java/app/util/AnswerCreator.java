/*
 * Runnable that asks the session's peer connection to create an SDP answer, using the stored
 * observer and constraints. It is built for posting to an executor, and session.peerConnection
 * must already exist when it runs.
 */
package app.util;

import org.webrtc.MediaConstraints;
import org.webrtc.SdpObserver;

public class AnswerCreator implements Runnable {
    public final CallSession session;
    public final SdpObserver observer;
    public final MediaConstraints constraints;

    public AnswerCreator(CallSession session, SdpObserver observer, MediaConstraints constraints) {
        this.session = session;
        this.observer = observer;
        this.constraints = constraints;
    }

    @Override
    public void run() {
        this.session.peerConnection.createAnswer(this.observer, this.constraints);
    }
}
