/*
 * Loads and stores the media settings, video ids and slide image lists, as one JSON string in the
 * app's default SharedPreferences. saveToLocal writes the raw string under the class's full name.
 * getFromLocal reads that string back, using a built-in JSON string when nothing is stored, and
 * parses it with Gson into this class. If parsing throws, getFromLocal parses the same built-in
 * string instead.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import android.preference.PreferenceManager;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

/**
 * @description : model and local config for FastSky Media item.
 * Used for JSON parser
 */

public class FastSkyMediaConfig {
    @SerializedName("SKYTOUR")
    private String skyTourVideo;
    @SerializedName("SKYWEDDING")
    private String skyWeddingVideo;
    /**
     * Has no setter; this initial value stays when the parsed JSON has no "SONGHONG" key, because
     * Gson builds the object through the no-argument constructor before filling fields, and the
     * built-in default JSON never includes that key.
     */
    @SerializedName("SONGHONG")
    private String skyTourSongHongVideo = "uPKJqi4TOBk";
    @SerializedName("slide")
    private List<String> slide;
    @SerializedName("slide_wedding")
    private List<String> slideWedding;

    public FastSkyMediaConfig() {
    }

    public String getSkyTourSongHongVideo() {
        return skyTourSongHongVideo;
    }

    public String getSkyTourVideo() {
        return skyTourVideo;
    }

    public String getSkyWeddingVideo() {
        return skyWeddingVideo;
    }

    public List<String> getSlide() {
        return slide;
    }

    public List<String> getSlideWedding() {
        return slideWedding;
    }

    public void setSkyTourVideo(String skyTourVideo) {
        this.skyTourVideo = skyTourVideo;
    }

    public void setSkyWeddingVideo(String skyWeddingVideo) {
        this.skyWeddingVideo = skyWeddingVideo;
    }

    public void setSlide(List<String> slide) {
        this.slide = slide;
    }

    public void setSlideWedding(List<String> slideWedding) {
        this.slideWedding = slideWedding;
    }

    public static FastSkyMediaConfig getFromLocal() {
        // The key is the class's fully qualified name, so moving or renaming the class leaves
        // saved data unread and the default is used again.
        String localConfig = PreferenceManager.getDefaultSharedPreferences(FastMamaApplication.getAppContext()).getString(FastSkyMediaConfig.class.getName(), "{ \"SKYTOUR\": \"HIJTYb671Ro\", \"SKYWEDDING\": \"KxgemTMQeY8\", \"slide\": [ \"https://media.example/sky/mm1.jpg\", \"https://media.example/sky/mm2.jpg\", \"https://media.example/sky/mm3.jpg\", \"https://media.example/sky/wedding3.jpg\", \"https://media.example/sky/wedding4.jpg\", \"https://media.example/sky/wedding5.jpg\" ], \"slide_wedding\": [ \"https://media.example/sky/wedding1.jpg\", \"https://media.example/sky/wedding2.jpg\", \"https://media.example/sky/wedding3.jpg\", \"https://media.example/sky/wedding4.jpg\", \"https://media.example/sky/wedding5.jpg\", \"https://media.example/sky/wedding6.jpg\", \"https://media.example/sky/wedding7.jpg\" ] }");
        try {
            return new Gson().fromJson(localConfig, FastSkyMediaConfig.class);
        }catch (Exception e){
            // This literal repeats the default given to the read above; both must be edited
            // together or the nothing-stored and parse-failure paths give different configs.
            return new Gson().fromJson("{ \"SKYTOUR\": \"HIJTYb671Ro\", \"SKYWEDDING\": \"KxgemTMQeY8\", \"slide\": [ \"https://media.example/sky/mm1.jpg\", \"https://media.example/sky/mm2.jpg\", \"https://media.example/sky/mm3.jpg\", \"https://media.example/sky/wedding3.jpg\", \"https://media.example/sky/wedding4.jpg\", \"https://media.example/sky/wedding5.jpg\" ], \"slide_wedding\": [ \"https://media.example/sky/wedding1.jpg\", \"https://media.example/sky/wedding2.jpg\", \"https://media.example/sky/wedding3.jpg\", \"https://media.example/sky/wedding4.jpg\", \"https://media.example/sky/wedding5.jpg\", \"https://media.example/sky/wedding6.jpg\", \"https://media.example/sky/wedding7.jpg\" ] }", FastSkyMediaConfig.class);
        }
    }

    public static void saveToLocal(String config){
        // The string is stored unchecked, so bad JSON only shows up later as the fallback in
        // getFromLocal; apply() updates the in-memory preferences at once and writes to disk in
        // the background, so a following getFromLocal already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(FastMamaApplication.getAppContext()).edit().putString(FastSkyMediaConfig.class.getName(), config).apply();
    }

}
