package models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import mobi.sytario.mama.R;

/**
 * The user's loyalty membership ("fmm.llp.get-user-current-info"), shown in the header row of the
 * home tab's top list: its level and the points collected.
 */
public class HeaderListener {

    @SerializedName("level")
    private int level;

    @SerializedName("points")
    private long points;

    public long getPoints() {
        return points;
    }

    /** The level's name; levels past the last known one show as the last. */
    public String getTitle(Context context) {
        String[] levels = context.getResources().getStringArray(R.array.membership_levels);
        return levels[Math.max(0, Math.min(level, levels.length - 1))];
    }

    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_membership);
    }
}
