/*
 * Holds one message whose fields Gson maps to and from the JSON keys named in each SerializedName
 * annotation.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import com.google.firebase.Timestamp;

public class Message2 {
    @SerializedName("id")
    private String messageId;

    @SerializedName("content")
    private String text;

    /**
     * The JSON key is "driver", so input must use that name rather than the field name.
     */
    @SerializedName("driver")
    private boolean fromDriver;

    @SerializedName("time")
    private Timestamp sentTime;

    @SerializedName("type")
    private int messageType;

    public String getText() {
        return text;
    }

    public String getMessageId() {
        return messageId;
    }

    public Timestamp getSentTime() {
        return sentTime;
    }

    public boolean isFromDriver() {
        return fromDriver;
    }

    /**
     * This is the class's only setter, so the id alone can be changed after construction.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
