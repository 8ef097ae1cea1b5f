/*
 * After a local offer or answer is created, moves to the call's executor, may rewrite the SDP to
 * add b=AS bandwidth lines, stores the result on the session and sets it as the local description.
 * The audio value comes from getMediaFlags() and the video value from getVersion(); a value of
 * zero leaves its section alone. The rewrite splits the text at CRLF, finds where each section's
 * b= line belongs, then rebuilds the text around those points. isInitiator is handed on to
 * SdpSetObserver, which receives the set result.
 */
package app.util;

import com.milatro.call.MilatroCall;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import debug.DebugLog;

import text.Joiner;

public class LocalSdpObserver implements SdpObserver {
    /**
     * Passed unchanged to the SdpSetObserver built once the local description is chosen.
     */
    public boolean isInitiator;
    public MilatroCall call;

    public LocalSdpObserver(boolean isInitiator, MilatroCall call) {
        this.isInitiator = isInitiator;
        this.call = call;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        // Continues on the call's executor, the same one CallSession takes from call.getClient().getExecutor().
        this.call.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CallSession session = LocalSdpObserver.this.call.getCallSession();
                // Starts as the created description and is replaced only by the rewrite below.
                SessionDescription description = sessionDescription;
                // When getCallSession() returns null, the description is dropped.
                if (session != null) {
                    // Rewriting happens only if getMediaFlags() or getVersion() is positive. The first goes into
                    // the audio section's b=AS line and the second into the video section's.
                    if (LocalSdpObserver.this.call.getMediaFlags() > 0 || LocalSdpObserver.this.call.getVersion() > 0) {
                        SessionDescription originalSdp = sessionDescription;
                        SessionDescription.Type sdpType = originalSdp.type;
                        String origSdp = originalSdp.description;
                        // Stays empty when the created SDP has no text, so a null description text
                        // turns into an empty one.
                        String newSdp = "";
                        // -1 means not found. A found index is at least 1, because it points past
                        // an m= line, and the later "> 0" checks rely on that.
                        int audioMLineIndex = -1;
                        int videoMLineIndex = -1;
                        int mediaFlags = LocalSdpObserver.this.call.getMediaFlags();
                        int version = LocalSdpObserver.this.call.getVersion();
                        int lineIndex;
                        if (origSdp != null) {
                            // split drops trailing empty strings, so a final CRLF in the created
                            // text does not become an empty last line.
                            String[] lines = origSdp.split("\r\n");

                            // Find where the "b=AS:" line of the audio and video sections belongs
                            for (lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
                                String line = lines[lineIndex];
                                int nextLineIndex;
                                if (mediaFlags > 0 && line.startsWith("m=audio")) {
                                    // Starts on the line after m=audio. If m=audio is the last
                                    // line, this equals lines.length and means "append at the
                                    // end".
                                    audioMLineIndex = lineIndex + 1;
                                    if (audioMLineIndex < lines.length) {
                                        for (nextLineIndex = audioMLineIndex; nextLineIndex < lines.length; ++nextLineIndex) {
                                            // In SDP order, i= and c= lines come before b= within
                                            // a media section, so the point moves past them to the
                                            // first other line. Example: m=audio at 5, c= at 6 and
                                            // a=rtpmap at 7 give 7. If every later line is i= or
                                            // c=, the point stays just after the m= line.
                                            if (!lines[nextLineIndex].startsWith("i=") && !lines[nextLineIndex].startsWith("c=")) {
                                                audioMLineIndex = nextLineIndex;
                                                break;
                                            }
                                        }
                                    }

                                    // With getVersion() zero the scan stops at the first m=audio, and with
                                    // getMediaFlags() zero at the first m=video. With both positive it runs to
                                    // the end, so the last such sections are used.
                                    if (version == 0) {
                                        break;
                                    }
                                }

                                if (version > 0 && line.startsWith("m=video")) {
                                    // Same search as for audio, done for the video section.
                                    videoMLineIndex = lineIndex + 1;
                                    if (videoMLineIndex < lines.length) {
                                        for (nextLineIndex = videoMLineIndex; nextLineIndex < lines.length; ++nextLineIndex) {
                                            if (!lines[nextLineIndex].startsWith("i=") && !lines[nextLineIndex].startsWith("c=")) {
                                                videoMLineIndex = nextLineIndex;
                                                break;
                                            }
                                        }
                                    }

                                    if (mediaFlags == 0) {
                                        break;
                                    }
                                }
                            }

                            // With both sections found, the text is copied up to the earlier
                            // insertion point, then its b=AS line is added, then copying continues
                            // to the later point, where the second line is added, and the rest
                            // follows. For example, 32 and 256 with audio first gives
                            // b=AS:32 under audio and b=AS:256 under video.
                            if (audioMLineIndex > 0 && videoMLineIndex > 0) {
                                boolean audioLower = true;
                                int lowerMLineIndex;
                                int higherMLineIndex;
                                // The two inserts are written in text order, so the lower index
                                // goes first and audioLower records which value belongs there.
                                if (audioMLineIndex > videoMLineIndex) {
                                    audioLower = false;
                                    lowerMLineIndex = videoMLineIndex;
                                    higherMLineIndex = audioMLineIndex;
                                } else {
                                    lowerMLineIndex = audioMLineIndex;
                                    higherMLineIndex = videoMLineIndex;
                                }

                                // Copies every line before the first insertion point, each
                                // followed by CRLF.
                                for (lineIndex = 0; lineIndex < lowerMLineIndex; ++lineIndex) {
                                    newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                }

                                if (lowerMLineIndex < lines.length) {
                                    // An existing b=AS line at the insertion point is skipped, so
                                    // the new value replaces it instead of adding a second one.
                                    if (lines[lowerMLineIndex].startsWith("b=AS:")) {
                                        ++lowerMLineIndex;
                                    }

                                    if (audioLower) {
                                        newSdp = newSdp + "b=AS:" + mediaFlags + "\r\n";
                                    } else {
                                        newSdp = newSdp + "b=AS:" + version + "\r\n";
                                    }

                                    // Lines between the two insertion points are copied as they
                                    // are.
                                    for (lineIndex = lowerMLineIndex; lineIndex < higherMLineIndex; ++lineIndex) {
                                        newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                    }

                                    if (higherMLineIndex < lines.length) {
                                        if (lines[higherMLineIndex].startsWith("b=AS:")) {
                                            ++higherMLineIndex;
                                        }

                                        if (audioLower) {
                                            newSdp = newSdp + "b=AS:" + version + "\r\n";
                                        } else {
                                            newSdp = newSdp + "b=AS:" + mediaFlags + "\r\n";
                                        }

                                        // Every remaining line but the last gets CRLF; the last is
                                        // appended bare, so the result has no trailing CRLF.
                                        for (lineIndex = higherMLineIndex; lineIndex < lines.length - 1; ++lineIndex) {
                                            newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                        }

                                        newSdp = DebugLog.newStringBuilder(newSdp).append(lines[lines.length - 1]).toString();
                                    } else if (audioLower) {
                                        newSdp = newSdp + "b=AS:" + version;
                                    } else {
                                        newSdp = newSdp + "b=AS:" + mediaFlags;
                                    }
                                } else if (audioLower) {
                                    newSdp = newSdp + "b=AS:" + mediaFlags;
                                } else {
                                    newSdp = newSdp + "b=AS:" + version;
                                }
                            } else if (audioMLineIndex > 0) {
                                // Audio only: the same copy, skip of an existing b=AS line and
                                // insert as above, with the getMediaFlags() value.
                                for (lineIndex = 0; lineIndex < audioMLineIndex; ++lineIndex) {
                                    newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                }

                                if (audioMLineIndex < lines.length) {
                                    if (lines[audioMLineIndex].startsWith("b=AS:")) {
                                        ++audioMLineIndex;
                                    }

                                    newSdp = newSdp + "b=AS:" + mediaFlags + "\r\n";

                                    for (lineIndex = audioMLineIndex; lineIndex < lines.length - 1; ++lineIndex) {
                                        newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                    }

                                    newSdp = DebugLog.newStringBuilder(newSdp).append(lines[lines.length - 1]).toString();
                                } else {
                                    newSdp = newSdp + "b=AS:" + mediaFlags;
                                }
                            } else if (videoMLineIndex > 0) {
                                // Video only: the same steps with the getVersion() value.
                                for (lineIndex = 0; lineIndex < videoMLineIndex; ++lineIndex) {
                                    newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                }

                                if (videoMLineIndex < lines.length) {
                                    if (lines[videoMLineIndex].startsWith("b=AS:")) {
                                        ++videoMLineIndex;
                                    }

                                    newSdp = newSdp + "b=AS:" + version + "\r\n";

                                    for (lineIndex = videoMLineIndex; lineIndex < lines.length - 1; ++lineIndex) {
                                        newSdp = Joiner.join(DebugLog.newStringBuilder(newSdp), lines[lineIndex], "\r\n");
                                    }

                                    newSdp = DebugLog.newStringBuilder(newSdp).append(lines[lines.length - 1]).toString();
                                } else {
                                    newSdp = newSdp + "b=AS:" + version;
                                }
                            } else {
                                // No section to rate (say, a video rate on a voice call): the
                                // SDP is kept as it is.
                                newSdp = origSdp;
                            }
                        }

                        // Keeps the created type and swaps in the rewritten text.
                        description = new SessionDescription(sdpType, newSdp);
                    }
                    // Stored before it is set, so session.localDescription holds the text actually
                    // given to the connection, rewritten or not.
                    session.localDescription = description;
                    boolean isLocalSdp = true;
                    // true marks the local side for SdpSetObserver; applyRemoteSdp passes false
                    // for remote descriptions.
                    SdpSetObserver setObserver = new SdpSetObserver(isLocalSdp, LocalSdpObserver.this.isInitiator, LocalSdpObserver.this.call);
                    session.peerConnection.setLocalDescription(setObserver, description);
                }

            }
        });
    }

    /**
     * Left empty; the set that follows a successful create reports to the SdpSetObserver built
     * above.
     */
    @Override
    public void onSetSuccess() {
    }

    /**
     * A failed create is dropped, and no description is stored or set.
     */
    @Override
    public void onCreateFailure(String msg) {
    }

    @Override
    public void onSetFailure(String msg) {
    }
}
