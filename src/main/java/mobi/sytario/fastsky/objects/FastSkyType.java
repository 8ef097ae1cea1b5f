/*
 * Maps a type key such as NOW or SHARE to a display name through a JSON object held in the
 * fastsky_type string resource.
 */
package mobi.sytario.fastsky.objects;

import android.content.Context;

import org.json.JSONObject;

import mobi.sytario.fastsky.R;

/**
 * @description : string constant model for FastSky type name
 */

public class FastSkyType {

    public static String getTypeName(Context context, String typeKey){
        try {
            JSONObject allMap = new JSONObject(context.getString(R.string.fastsky_type));
            return allMap.getString(typeKey);
        } catch (Exception e) {
            // Bad resource JSON or a missing key returns the key unchanged, so "NOW" with no entry
            // stays "NOW".
            return typeKey;
        }
    }

    public static final String NOW = "NOW";
    public static final String SHARE = "SHARE";
}
