package app.session;

/**
 * The "kinesis" entry of the server config: where and as whom analytics records are put. Kept by
 * SessionManager as its filter.
 */
public class KinesisConfig {

    @com.google.gson.annotations.SerializedName("accessKey")
    private String accessKey;
    @com.google.gson.annotations.SerializedName("secretKey")
    private String secretKey;
    @com.google.gson.annotations.SerializedName("streamName")
    private String streamName;

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getStreamName() {
        return streamName;
    }
}
