/*
 * Carries a service name, code and message. serviceName has no SerializedName, so Gson uses the
 * field name as its key.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseObjJson implements Serializable {
    public String serviceName;
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
}
