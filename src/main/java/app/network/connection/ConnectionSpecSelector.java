/*
 * Chooses which ConnectionSpec to apply to each TLS socket attempt, walking the list in order and
 * remembering where to resume. configureSecureSocket applies the first compatible spec at or after
 * nextModeIndex and throws UnknownServiceException when none remain. shouldRetry is called after a
 * failed attempt. It marks later attempts as fallback and uses the exception type to decide
 * whether another configureSecureSocket call is worth making.
 */
package app.network.connection;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import app.theme.TextInputTypes;
import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
    private final List<ConnectionSpec> connectionSpecs;
    /**
     * Index where the next search starts. It only moves forward, so each spec is applied at most
     * once per selector.
     */
    private int nextModeIndex = 0;
    private boolean isFallback;
    private boolean retryEnabled;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        int i = nextModeIndex;
        int size = connectionSpecs.size();
        ConnectionSpec tlsVar = null;
        int i2 = i;
        while (true) {
            if (i2 >= size) {
                break;
            }
            if (connectionSpecs.get(i2).isCompatible(sslSocket)) {
                // Moving past the match makes a retry search from the following spec. For example,
                // with specs [A, B, C] and B as the first compatible one, the index becomes 2.
                nextModeIndex = i2 + 1;
                tlsVar = connectionSpecs.get(i2);
                break;
            }
            i2++;
        }
        if (tlsVar != null) {
            // Retrying is possible only if another spec after this one also matches the socket.
            int i3 = nextModeIndex;
            int size2 = connectionSpecs.size();
            while (true) {
                if (i3 < size2) {
                    if (connectionSpecs.get(i3).isCompatible(sslSocket)) {
                        retryEnabled = true;
                        break;
                    }
                    i3++;
                } else {
                    retryEnabled = false;
                    break;
                }
            }
            // isFallback is false on the first attempt and true after any shouldRetry call, and it
            // is passed along when the spec is applied.
            Internal.instance.apply(tlsVar, sslSocket, isFallback);
            return tlsVar;
        }
        throw new UnknownServiceException(
                TextInputTypes.builder("Unable to find acceptable protocols. isFallback=").append(isFallback).append(", modes=").append(connectionSpecs).append(", supported protocols=").append(Arrays.toString(sslSocket.getEnabledProtocols())).toString());
    }

    public boolean shouldRetry(IOException e) {
        // This is set before any check, so the next configureSecureSocket applies its spec in
        // fallback mode even when this call returns false.
        isFallback = true;
        if (!retryEnabled) {
            return false;
        }
        // Protocol errors, interruptions and handshakes that failed with a certificate cause are
        // never retried.
        if ((e instanceof ProtocolException) || (e instanceof InterruptedIOException)) {
            return false;
        }
        if ((e instanceof SSLHandshakeException) && (((SSLHandshakeException) e).getCause() instanceof CertificateException)) {
            return false;
        }
        // Peer-verification failures return false. Otherwise any SSLException or subclass allows a
        // retry, while a plain IOException returns false.
        if (!(e instanceof SSLPeerUnverifiedException)) {
            return (e instanceof SSLHandshakeException) || (e instanceof SSLProtocolException) || (e instanceof SSLException);
        }
        return false;
    }
}
