/*
 * Gson model of the signed-in user, read from and written to the data cache through the session.
 * Several JSON names differ from the field names; save() hands this object to the session, which
 * caches it as JSON and persists the cache.
 */
package app.session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserProfile {

    @com.google.gson.annotations.SerializedName("avatarUrl")
    private String avatarUrl;
    /**
     * Holds either the string from JSON or one built by setBirthdate() in dd/MM/yyyy form.
     */
    @com.google.gson.annotations.SerializedName("facebookBirthday")
    private String birthday;
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.SerializedName("facebookId")
    private String facebookId;
    @com.google.gson.annotations.SerializedName("facebookName")
    private String facebookName;
    @com.google.gson.annotations.SerializedName("facebookUrl")
    private String facebookUrl;
    @com.google.gson.annotations.SerializedName("facebookGender")
    private String gender;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    /**
     * Numeric IDs are 0 when absent from the JSON.
     */
    @com.google.gson.annotations.SerializedName("sytarioId")
    private long sytarioId;
    @com.google.gson.annotations.SerializedName("grPassengerId")
    private long grPassengerId;
    @com.google.gson.annotations.SerializedName("mobile")
    private String mobile;
    @com.google.gson.annotations.SerializedName("referralCode")
    private String referralCode;
    @com.google.gson.annotations.SerializedName("showReferral")
    private boolean showReferral;
    /**
     * Kept as raw ints; the getters return them unchanged, so callers decide which values mean
     * enabled.
     */
    @com.google.gson.annotations.SerializedName("milatroEnabled")
    private int milatroEnabled;
    @com.google.gson.annotations.SerializedName("smbEnabled")
    private int smbEnabled;
    @com.google.gson.annotations.SerializedName("isActive")
    private int isActive;
    @com.google.gson.annotations.SerializedName("username")
    private String username;
    @com.google.gson.annotations.SerializedName("voiceId")
    private String voiceId;
    @com.google.gson.annotations.SerializedName("showSchedule")
    private String showSchedule;

    /**
     * Gson uses this no-argument constructor, so name is empty rather than null when the JSON
     * lacks it.
     */
    public UserProfile() {
        this.name = "";
    }

    /**
     * Returns the session's current user, which is null when none has been cached.
     */
    public static UserProfile getCurrent() {
        return SessionManager.getInstance().getUser();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowReferral(boolean showReferral) {
        this.showReferral = showReferral;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public long getSytarioId() {
        return sytarioId;
    }

    public String getGender() {
        return gender;
    }

    public long getGrPassengerId() {
        return grPassengerId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getSmbEnabled() {
        return smbEnabled;
    }

    public int getMilatroEnabled() {
        return milatroEnabled;
    }

    public String getVoiceId() {
        return voiceId;
    }

    /**
     * True only when the showSchedule field equals ACTIVE exactly; null or any other value gives
     * false.
     */
    public boolean isAccountActive() {
        return "ACTIVE".equals(showSchedule);
    }

    public boolean isShowReferral() {
        return showReferral;
    }

    public void save() {
        // Any exception from the session or the cache save is swallowed, so a failed save is
        // silent.
        try {
            SessionManager.getInstance().setUser(this);
        } catch (Exception ex) {
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Month is zero-based as in Calendar, so (5, 0, 1990) gives "05/01/1990". The calendar starts
     * at the current time and is lenient, so out-of-range days roll over: (31, 3, 1990) gives
     * "01/05/1990".
     */
    public void setBirthdate(int day, int month, int year) {
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            // Any exception leaves birthday unchanged.
            this.birthday = dateFormat.format(calendar.getTime());
        } catch (Exception ex) {
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
