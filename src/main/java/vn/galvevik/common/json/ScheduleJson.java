package vn.galvevik.common.json;

/**
 * Every field is a raw String, so rating and createDate are never parsed here.
 */
public class ScheduleJson {
    public String createDate;
    public String startLocation;
    public String endLocation;
    public String scheduleId;
    public String driverName;
    public String rating;
    public String avatarUrl;
    public String status;
    public String driverMobile;
}
