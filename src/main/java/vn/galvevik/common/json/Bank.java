package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

/**
 * A bank a top-up can be paid through online: its code (sent with the checkout) and its name.
 */
public class Bank {
    @SerializedName("bankCode")
    private String bankCode;
    @SerializedName("bankName")
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
