/*
 * Holds one installment option as Gson reads it from JSON, each field bound to a JSON key by its
 * SerializedName annotation, with plain getters and setters and no logic. Keys missing from the
 * JSON leave the matching fields null.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description: file thong tin ve tra gop.
 */

public class BankInstallment {
    @SerializedName("code")
    private String code;
    @SerializedName("cycle")
    private List<Integer> cycle;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("logo")
    private String logo;
    /**
     * Bound to the JSON key "trade_name", so the field can be renamed freely but the annotation
     * must keep matching the server key.
     */
    @SerializedName("trade_name")
    private String tradeCode;

    public String getCode() {
        return code;
    }

    public List<Integer> getCycle() {
        return cycle;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLogo() {
        return logo;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCycle(List<Integer> cycle) {
        this.cycle = cycle;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }
}
