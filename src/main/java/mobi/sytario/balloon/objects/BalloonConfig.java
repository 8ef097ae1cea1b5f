/*
 * Holds the content of a balloon feature screen: a video string, a header image, titles and body
 * text in paired _en and _mm variants, and a list of slide strings. loadConfig reads a JSON string
 * from private shared preferences, and Gson turns it into an instance by matching each field's
 * SerializedName key. If no string is stored, or parsing throws, a JSON literal embedded in the
 * method is parsed instead. The class has no setters, so its values are fixed once Gson fills them
 * and are only read through plain getters.
 */
package mobi.sytario.balloon.objects;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

/**
 * Gson sets these private fields by reflection, so each key in the stored or embedded JSON must
 * equal a field's SerializedName value. A key that matches no field is ignored, and a field whose
 * key is absent stays null.
 */
public class BalloonConfig {

    @SerializedName("video")
    private String video;

    @SerializedName("image")
    private String image;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("title_mm")
    private String titleMm;

    @SerializedName("content_en")
    private String contentEn;

    @SerializedName("content_mm")
    private String contentMm;

    /**
     * The embedded default supplies three entries here. If the stored JSON omits the key, getSlide
     * returns null rather than an empty list, so code that iterates it needs a null check.
     */
    @SerializedName("slide")
    private List<String> slide;

    // Reads the stored config; falls back to the bundled default when it is missing or cannot be parsed.
    public static BalloonConfig loadConfig() {
        // The preference file name here and the key used below together locate the stored JSON.
        // MODE_PRIVATE keeps the file readable only by this app, and the application singleton
        // supplies the Context, so this static method needs no Activity.
        SharedPreferences sharedPreferences = FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.balloon.config", Context.MODE_PRIVATE);

        // This default is used both as the getString fallback and as the retry after a parse
        // failure. Its keys must keep matching the SerializedName values above, because a renamed
        // key would leave that field null even on the fallback path.
        String balloonConfig = "{ \"video\": \"uPKJqi4TOBk\", \"image\": \"https://media.example/sky/balloon-2.jpg\", \"title_en\": \"Must Do activities when visiting Myanmar\", \"title_mm\": \"\u101b\u103e\u1031\u1038\u101f\u1031\u102c\u1004\u103a\u1038\u1015\u102f\u1002\u1036\u1019\u103c\u102d\u102f\u1037\u1010\u1031\u102c\u103a \u101e\u102d\u102f\u1037\u101c\u102c\u101b\u1031\u102c\u1000\u103a\u101c\u100a\u103a\u1015\u1010\u103a\u101e\u1031\u102c \u1001\u101b\u102e\u1038\u101e\u103d\u102c\u1038\u1015\u103c\u100a\u103a\u101e\u1030\u1019\u103b\u102c\u1038\u1021\u1010\u103d\u1000\u103a \u1010\u1005\u103a\u101e\u1000\u103a\u1010\u102c\u1019\u1019\u1031\u1037\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u102c \u1021\u1010\u103d\u1031\u1037\u1021\u1000\u103c\u102f\u1036\", \"content_en\": \"One of the most iconic photos of Myanmar is the image of dozens of hot air balloons drifting across the plains of Bagan with a layer of fog shrouding hundreds of ancient temples. This is a 'must do' on many travelers list and for good reason \u2014 getting a bird's eye view of thousands of historic monuments is a once-in-a-lifetime experience. Available areas: Bagan, Ngapali, Inle Lake, Mandalay, Pindaya.\", \"content_mm\": \"\u1019\u103c\u1014\u103a\u1019\u102c\u1014\u102d\u102f\u1004\u103a\u1004\u1036\u104f\u1021\u1011\u1004\u103a\u101b\u103e\u102c\u1038\u1006\u102f\u1036\u1038\u101e\u1031\u102c\u1013\u102c\u1010\u103a\u1015\u102f\u1036\u1019\u103b\u102c\u1038\u1021\u1014\u1000\u103a\u1010\u1005\u103a\u1001\u102f\u1019\u103e\u102c \u1019\u103c\u1030\u1001\u102d\u102f\u1038\u1019\u103b\u102c\u1038\u1016\u103c\u1004\u1037\u103a\u1016\u102f\u1036\u1038\u101c\u103d\u103e\u1019\u103a\u1038\u101c\u103b\u1000\u103a\u101b\u103e\u102d\u101e\u1031\u102c \u101b\u103e\u1031\u1038\u101f\u1031\u102c\u1004\u103a\u1038\u1015\u102f\u1002\u1036\u1019\u103c\u102d\u102f\u1037\u1010\u1031\u102c\u103a \u101c\u103d\u1004\u103a\u1015\u103c\u1004\u103a\u1019\u103b\u102c\u1038\u1015\u1031\u102b\u103a\u1010\u103d\u1004\u103a \u1015\u103b\u1036\u101e\u1014\u103a\u1038\u1014\u1031\u101e\u1031\u102c\u1019\u102d\u102f\u1038\u1015\u103b\u1036\u1015\u1030\u1015\u1031\u102b\u1004\u103a\u1038\u1019\u103b\u102c\u1038\u1019\u103e\u1010\u1006\u1004\u1037\u103a \u1000\u103c\u100a\u1037\u103a\u101b\u103e\u102f\u1037\u1001\u1036\u1005\u102c\u1038\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u102c \u1005\u1031\u1010\u102e\u1015\u102f\u1011\u102d\u102f\u1038\u1019\u103b\u102c\u1038\u1005\u103d\u102c\u1000\u102d\u102f \u1015\u102f\u1036\u1016\u1031\u102c\u103a\u1011\u102c\u1038\u1001\u103c\u1004\u103a\u1038 \u1016\u103c\u1005\u103a\u1015\u102b\u101e\u100a\u103a\u104b \u1024\u101e\u100a\u103a\u1019\u103e\u102c\u101c\u100a\u103a\u1038 \u1001\u101b\u102e\u1038\u101e\u103d\u102c\u1038\u1015\u103c\u100a\u103a\u101e\u1030\u1019\u103b\u102c\u1038\u1021\u1010\u103d\u1000\u103a \u1010\u1005\u103a\u101e\u1000\u103a\u101e\u102c \u1019\u1019\u1031\u1037\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u102c \u101e\u1019\u102d\u102f\u1004\u103a\u1038\u101d\u1004\u103a\u1021\u1011\u102d\u1019\u103a\u1038\u1021\u1019\u103e\u1010\u103a \u1021\u1006\u1031\u102c\u1000\u103a\u1021\u1021\u102f\u1036 \u1019\u103b\u102c\u1038\u1000\u102d\u102f \u1000\u1031\u102c\u1004\u103a\u1038\u1000\u1004\u103a\u101a\u1036\u1019\u103e \u1004\u103e\u1000\u103a\u1010\u1005\u103a\u1000\u1031\u102c\u1004\u103a\u1021\u101e\u103d\u1004\u103a\u1021\u1016\u103c\u1005\u103a \u1019\u103c\u1004\u103a\u1010\u103d\u1031\u1037\u101b\u1014\u103a\u1021\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1015\u103c\u1001\u103b\u1000\u103a \u1021\u1010\u103d\u1031\u1037\u1021\u1000\u103c\u102f\u1036\u1000\u1031\u102c\u1004\u103a\u1038\u1010\u1005\u103a\u1001\u102f\u1015\u1004\u103a \u1016\u103c\u1005\u103a\u1015\u102b \u101e\u100a\u103a\u104b  \u101b\u101b\u103e\u102d\u1014\u102d\u102f\u1004\u103a\u101e\u100a\u1037\u103a\u1014\u1031\u101b\u102c\u1019\u103b\u102c\u1038 - \u1015\u102f\u1002\u1036\u104a \u1004\u1015\u101c\u102e\u104a \u1021\u1004\u103a\u1038\u101c\u1031\u1038\u1000\u1014\u103a\u104a \u1019\u1014\u1039\u1010\u101c\u1031\u1038 \u1014\u103e\u1004\u1037\u103a \u1015\u1004\u103a\u1038\u1010\u101a\u104b\", \"slide\": [ \"https://media.example/sky/balloon-1.jpg\", \"https://media.example/sky/balloon-2.jpg\", \"https://media.example/sky/balloon-3.jpg\" ] }";

        // The key is the fully qualified class name, so renaming or moving this class changes the
        // key. A value stored under the old name would then no longer be found, and the default
        // would be returned instead.
        String json = sharedPreferences.getString(BalloonConfig.class.getName(), balloonConfig);
        try {
            // Gson throws JsonSyntaxException for malformed text, which the catch below handles.
            // Well-formed JSON that simply lacks some keys parses without error and yields an
            // object with those fields null.
            return new Gson().fromJson(json, BalloonConfig.class);
        } catch (Exception e) {
            // This retry sits outside any try, so an exception from parsing the embedded default
            // would reach the caller.
            return new Gson().fromJson(balloonConfig, BalloonConfig.class);
        }
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getContentMm() {
        return contentMm;
    }

    public List<String> getSlide() {
        return slide;
    }

    public String getImage() {
        return image;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleMm() {
        return titleMm;
    }

    public String getVideo() {
        return video;
    }
}
