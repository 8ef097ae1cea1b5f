/*
 * Stores the campaign parameters of an incoming link URI as JSON under one key in private shared
 * preferences, and reads them back until they expire. capture decides whether a new link replaces
 * the stored record, using getSavedRecord to find the record that is still live.
 */
package mobi.sytario.core.sourcetracking;

import com.google.gson.Gson;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

import mobi.sytario.core.FastMamaApplication;

public class SourceTracker {
    public static SourceTrackingRecord getSavedRecord() {
        String json = FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.core.sourcetracking", Context.MODE_PRIVATE).getString("ref", null);
        if (json == null)
            return null;
        SourceTrackingRecord record = new Gson().fromJson(json, SourceTrackingRecord.class);
        // An expired record reads as null but stays stored until a later capture overwrites it.
        if (System.currentTimeMillis() > Objects.requireNonNull(record).expireTime)
            return null;
        return record;
    }

    public static void capture(Uri uri) {
        if (uri == null) return;
        // If the URI lacks a required numeric parameter, record construction throws and nothing is
        // saved.
        try {
            SourceTrackingRecord newRecord = new SourceTrackingRecord(uri);
            SourceTrackingRecord oldRecord = getSavedRecord();
            // A new link replaces the stored record if no live record exists, if it has
            // is_reoccur=0, or if it has the same utm_source with is_lastclick=1. For example,
            // with a stored source a, a link with source b and is_reoccur=1 leaves a in place.
            if (oldRecord == null || newRecord.isReoccur == 0 || (newRecord.utmSource.equals(oldRecord.utmSource) && newRecord.isLastClick == 1)) {
                FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.core.sourcetracking", Context.MODE_PRIVATE)
                        .edit().putString("ref", new Gson().toJson(new Gson().toJsonTree(newRecord))).apply();
            }
        } catch (Exception ignore) {
        }
    }
}
