package app.model;

import G5.p_2;

import java.io.Serializable;

public class PushMessage implements Serializable {

    @H5.b("app")
    private String app;

    @H5.b("body")
    private p_2 body;

    @H5.b("cid")
    private String cid;

    /**
     * Starts as an empty string, so getEvent returns "" rather than null unless the field is later
     * set to null.
     */
    @H5.b("event")
    private String event = "";

    @H5.b("module")
    private String module;

    @H5.b("sender")
    private String sender;

    @H5.b("subModule")
    private String subModule;

    @H5.b("zid")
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
    public p_2 getBody() {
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
