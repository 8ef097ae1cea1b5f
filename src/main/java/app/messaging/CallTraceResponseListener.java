/*
 * Handles a successful call trace post by removing the sent entries from the stats kept in
 * PushTokenStore. The stored value is a JSON array of single-key objects, each mapping a call id
 * to an array of single-key objects with numeric keys. Entries of this call whose key lies between
 * lowerBound and upperBound inclusive are dropped. A call left with no entries is removed from the
 * array, and the whole stats key is deleted when no call remains.
 */
package app.messaging;

import com.android.volley.Response;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallTraceResponseListener implements Response.Listener<JSONObject> {
    public final Context context;
    public final String callId;

    public final long upperBound;
    public final long lowerBound;

    public CallTraceResponseListener(Context context, String callId, long upperBound, long lowerBound) {
        super();

        this.context = context;
        this.callId = callId;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        try {
            // Only a response whose r is 0 prunes anything; other codes, a missing r or malformed
            // stored JSON end in the empty catch and leave storage unchanged.
            if (response.getInt("r") == 0) {
                String statsStorage = PushTokenStore.getInstance(this.context).getString("stats");
                String stats = statsStorage;
                if (statsStorage != null && stats.length() > 0) {
                    JSONArray traceLogArr = new JSONArray(stats);

                    // Find index of calllog
                    int index = 0;
                    for (; index < traceLogArr.length(); index++) {
                        var element = traceLogArr.getJSONObject(index);
                        // Each element is matched by its first key only; an element with no keys
                        // makes next throw NoSuchElementException, which the JSONException catch
                        // does not handle.
                        var lastElementKey = element.keys().next();
                        if (lastElementKey.equals(this.callId)) {
                            break;
                        }
                    }
                    // Fall back to the first entry when the call is not found
                    if (index >= traceLogArr.length()) {
                        index = 0;
                    }

                    JSONObject traceLog = traceLogArr.getJSONObject(index);
                    if (traceLog != null) {
                        // If the fallback entry holds no array under this call id, getJSONArray
                        // throws and the catch leaves storage as it was.
                        JSONArray statArr = traceLog.getJSONArray(this.callId);
                        if (statArr != null && statArr.length() > 0) {
                            JSONArray newStatArr = new JSONArray();
                            for (int i = 0; i < statArr.length(); i++) {
                                JSONObject statObj = statArr.getJSONObject(i);
                                var keyStr = statObj.keys().next();
                                long key = Long.parseLong(keyStr);
                                // Keeps only entries outside the sent range: with bounds 100 and
                                // 110, keys 95 and 115 stay while 100, 105 and 110 are dropped.
                                if (key > this.upperBound || key < this.lowerBound) {
                                    newStatArr.put(statObj);
                                }
                            }
                            // Every entry of this call was sent, so its element is left out of the
                            // rebuilt array, and if it was the only element the stats key is
                            // removed entirely.
                            if (newStatArr.length() == 0) {
                                JSONArray traceLogArrToSave = new JSONArray();
                                for (int i = 0; i < traceLogArr.length(); i++) {
                                    if (i != index) {
                                        traceLogArrToSave.put(traceLogArr.getJSONObject(i));
                                    }
                                }
                                if (traceLogArrToSave.length() > 0) {
                                    PushTokenStore.getInstance(this.context).putString("stats", traceLogArrToSave.toString());
                                } else {
                                    PushTokenStore.getInstance(this.context);
                                    PushTokenStore.editor.remove("stats");
                                    PushTokenStore.editor.commit();
                                }
                            } else {
                                // Some entries remain, so the reduced array replaces this call's
                                // entries and the whole array is written back.
                                traceLog.put(this.callId, newStatArr);
                                traceLogArr.put(index, traceLog);
                                PushTokenStore.getInstance(this.context).putString("stats", traceLogArr.toString());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
