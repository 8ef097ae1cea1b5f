package app.message;

import H5.b;

import com.google.firebase.Timestamp;

public class Message2 {
    @b("id")
    private String messageId;

    @b("content")
    private String text;

    @b("driver")
    private boolean fromDriver;

    @b("time")
    private Timestamp sentTime;

    @b("type")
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

    /**
     * Stays false when never set, so such messages count as not from the driver.
     */
    public boolean isFromDriver() {
        return fromDriver;
    }

    /**
     * The id is the only field that can be changed after the object is filled.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
