/*
 * Campaign record built from a link's query string. Gson writes and reads it under the snake_case
 * names in the annotations, and the raw query is kept so it can later be expanded into a JSON
 * object.
 */
package mobi.sytario.core.sourcetracking;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import org.json.JSONObject;

public class SourceTrackingRecord  {
    @SerializedName("data")
    String query;

    @SerializedName("is_reoccur")
    int isReoccur;

    @SerializedName("is_lastclick")
    int isLastClick;

    @SerializedName("utm_source")
    String utmSource;

    @SerializedName("expire")
    long expireTime;

    /**
     * is_reoccur, is_lastclick and cookie_duration must be integer query parameters, or parsing
     * throws NumberFormatException.
     */
    SourceTrackingRecord(Uri uri) {
        this.query = uri.getQuery();
        this.isReoccur = Integer.parseInt(uri.getQueryParameter("is_reoccur"));
        this.isLastClick = Integer.parseInt(uri.getQueryParameter("is_lastclick"));
        this.utmSource = uri.getQueryParameter("utm_source");
        // cookie_duration is in days. For example, 7 adds 7 × 86,400,000 = 604,800,000 ms to the
        // current time.
        this.expireTime = Long.parseLong(uri.getQueryParameter("cookie_duration")) * 24 * 60 * 60 * 1000 + System.currentTimeMillis();
    }

    public String getQuery() {
        return query;
    }

    /**
     * The stored query is attached to a placeholder URI so Uri can split it into parameters. A
     * repeated key keeps its first value, and any failure returns null.
     */
    public JSONObject queryToJson() {
        try {
            Uri uri = Uri.parse("fg://local" + "?" + this.query);
            Set<String> p = uri.getQueryParameterNames();
            JSONObject params = new JSONObject();
            for (String key : p) {
                params.put(key, uri.getQueryParameter(key));
            }
            return params;
        } catch (Exception ign) {
            return null;
        }
    }
}
