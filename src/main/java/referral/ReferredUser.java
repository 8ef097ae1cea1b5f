package referral;

import com.google.gson.annotations.SerializedName;

/**
 * A user who entered the current user's referral code, as the referred-user list
 * (fmm.mur.usr.get-referred-user) returns it: the name to show and the avatar's URL.
 */
public class ReferredUser {

    @SerializedName("name")
    private String title;

    @SerializedName("avatarUrl")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
