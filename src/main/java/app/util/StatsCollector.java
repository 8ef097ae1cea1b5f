/*
 * Runnable that asks the session's peer connection for a stats report. When the report holds the
 * entry with id RTCTransport_audio_1, it sends that entry's bytesReceived with the current time to
 * the listener. A missing map or entry means no listener call, and session.peerConnection must
 * exist when run() executes.
 */
package app.util;

import com.milatro.call.MilatroCall;

import java.math.BigInteger;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class StatsCollector implements Runnable {
    public final CallSession session;
    public final MilatroCall.CallStatsListener listener;

    public StatsCollector(CallSession session, MilatroCall.CallStatsListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.session.peerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport statsReport) {
                Map<String, RTCStats> statsMap = statsReport.getStatsMap();
                if (statsMap != null) {
                    // Only this one transport entry is read; all other entries are ignored.
                    RTCStats transportStats = statsMap.get("RTCTransport_audio_1");
                    if (transportStats != null) {
                        Map<String, Object> members = transportStats.getMembers();
                        MilatroCall.MilatroCallStats stats = new MilatroCall.MilatroCallStats();
                        // bytesReceived is cast to BigInteger and cut to int with intValue(); a
                        // count above Integer.MAX_VALUE keeps only its low 32 bits.
                        stats.callBytesReceived = ((BigInteger)members.get("bytesReceived")).intValue();
                        // The timestamp is taken when the report arrives, not from the report
                        // itself.
                        stats.timeStamp = System.currentTimeMillis();
                        StatsCollector.this.listener.onCallStats(stats);
                    }

                }
            }
        });
    }
}
