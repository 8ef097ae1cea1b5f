/*
 * Registered on each TLS socket to receive handshake-completion callbacks; the callback takes no
 * action.
 */
package connection;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

public class HandshakeListener implements HandshakeCompletedListener {

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent event) {
    }
}
