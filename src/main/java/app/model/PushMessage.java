/*
 * Holds one push message that Gson maps from its JSON keys. The body is kept as an unparsed
 * JsonElement, so it can carry any JSON shape and callers must interpret it themselves. The class
 * implements Serializable.
 */
package app.model;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class PushMessage implements Serializable {

    @com.google.gson.annotations.SerializedName("app")
    private String app;

    @com.google.gson.annotations.SerializedName("body")
    private JsonElement body;

    @com.google.gson.annotations.SerializedName("cid")
    private String cid;

    /**
     * An absent event key leaves this empty string in place rather than null, as long as the
     * object is built through its constructor.
     */
    @com.google.gson.annotations.SerializedName("event")
    private String event = "";

    @com.google.gson.annotations.SerializedName("module")
    private String module;

    @com.google.gson.annotations.SerializedName("sender")
    private String sender;

    @com.google.gson.annotations.SerializedName("subModule")
    private String subModule;

    @com.google.gson.annotations.SerializedName("zid")
    private String zid;

    /**
     * Resource
     * @return app
     */
    public String getApp() {
        return app;
    }

    /**
     * Content notification json element
     * @return body
     */
    public JsonElement getBody() {
        return body;
    }

    public String getCid() {
        return cid;
    }

    public String getEvent() {
        return event;
    }

    public String getModule() {
        return module;
    }

    public String getSubModule() {
        return subModule;
    }
}
