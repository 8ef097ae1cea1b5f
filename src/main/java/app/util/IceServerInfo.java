/*
 * Holds the url, username and credential of one ICE server; CallSession.toIceServers turns each
 * one into a PeerConnection.IceServer.
 */
package app.util;

import text.Joiner;

public class IceServerInfo {
    public final String url;
    public final String username;
    public final String credential;

    public IceServerInfo(String url, String username, String credential) {
        this.url = url;
        this.username = username;
        this.credential = credential;
    }

    @Override
    public String toString() {
        // Builds url[username: and lets Joiner.join add the credential and the closing bracket.
        StringBuilder base = new StringBuilder().append(this.url).append("[").append(this.username).append(":");
        return Joiner.join(base, this.credential, "]");
    }
}
