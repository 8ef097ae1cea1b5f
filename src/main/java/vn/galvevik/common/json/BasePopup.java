/*
 * Wraps a response that holds an optional popup under the key popup and an error object under the
 * key error. Gson fills both fields.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

public class BasePopup {
    @SerializedName("popup")
    Popup popup;
    @SerializedName("error")
    BaseObjJson errObj;

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public BaseObjJson getErrObj() {
        return errObj;
    }

    public void setErrObj(BaseObjJson errObj) {
        this.errObj = errObj;
    }
}
