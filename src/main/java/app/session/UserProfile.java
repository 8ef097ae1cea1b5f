package app.session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The signed-in user's profile, stored in the session cache under "fmm.mur.usr.get-user-info".
 */
public class UserProfile {

    @H5.b("avatarUrl")
    private String avatarUrl;
    @H5.b("facebookBirthday")
    private String birthday;
    @H5.b("email")
    private String email;
    @H5.b("facebookId")
    private String facebookId;
    @H5.b("facebookName")
    private String facebookName;
    @H5.b("facebookUrl")
    private String facebookUrl;
    @H5.b("facebookGender")
    private String gender;
    @H5.b("name")
    private String name;
    @H5.b("sytarioId")
    private long sytarioId;
    @H5.b("grPassengerId")
    private long grPassengerId;
    @H5.b("mobile")
    private String mobile;
    @H5.b("referralCode")
    private String referralCode;
    @H5.b("showReferral")
    private boolean showReferral;
    @H5.b("milatroEnabled")
    private int milatroEnabled;
    @H5.b("smbEnabled")
    private int smbEnabled;
    @H5.b("isActive")
    private int isActive;
    @H5.b("username")
    private String username;
    @H5.b("voiceId")
    private String voiceId;
    @H5.b("showSchedule")
    private String showSchedule;

    /**
     * The name starts out as an empty string, not null.
     */
    public UserProfile() {
        this.name = "";
    }

    /**
     * Null when no profile has been cached yet.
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

    public boolean isAccountActive() {
        return "ACTIVE".equals(showSchedule);
    }

    public boolean isShowReferral() {
        return showReferral;
    }

    /**
     * Writes this profile to the session cache and persists it. Failures are swallowed, so the
     * caller cannot tell if saving worked.
     */
    public void save() {
        try {
            SessionManager.getInstance().setUser(this);
        } catch (Exception ex) {
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The month is zero-based, as in Calendar. For example, (5, 0, 1990) gives "05/01/1990". On
     * any error the birthday is left unchanged.
     */
    public void setBirthdate(int day, int month, int year) {
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            final Calendar calendar = Calendar.getInstance();
            // Fields 5, 2 and 1 are Calendar.DAY_OF_MONTH, MONTH and YEAR.
            calendar.set(5, day);
            calendar.set(2, month);
            calendar.set(1, year);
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
