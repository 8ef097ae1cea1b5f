/*
 * Holds one ICE candidate as signalling carries it: media id, m-line index and candidate line, all
 * final.
 */
package app.util;

public class IceCandidateInfo {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String candidate;

    public IceCandidateInfo(String sdpMid, int sdpMLineIndex, String candidate) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.candidate = candidate;
    }

    @Override
    public String toString() {
        // Joins the fields with colons; for example, mid "audio" and index 0 give "audio:0:"
        // followed by the candidate text.
        return this.sdpMid + ":" + this.sdpMLineIndex + ":" + this.candidate;
    }
}
