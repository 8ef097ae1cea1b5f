package app.model;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.sytario.core.FastMamaApplication;

/**
 * Both copy() and clone() depend on this class implementing Cloneable. The copies are shallow,
 * which is enough because every field is a primitive or an immutable String.
 */
public class Card implements Serializable, Cloneable {

    @com.google.gson.annotations.SerializedName("balance")
    private long balance;

    @com.google.gson.annotations.SerializedName("cardId")
    private long cardId;

    @com.google.gson.annotations.SerializedName("cardType")
    private String cardType;

    @com.google.gson.annotations.SerializedName("countryCode")
    private String countryCode;

    @com.google.gson.annotations.SerializedName("currency")
    private String currency;

    @com.google.gson.annotations.SerializedName("expiredDate")
    private long expiredDate;

    @com.google.gson.annotations.SerializedName("fccType")
    private String fccType;

    @com.google.gson.annotations.SerializedName("identificationCard")
    private int identificationCard;

    @com.google.gson.annotations.SerializedName("issuerCode")
    private long issuerCode;

    @com.google.gson.annotations.SerializedName("pan")
    private String pan;

    @com.google.gson.annotations.SerializedName("qrCode")
    private String qrCode;

    @com.google.gson.annotations.SerializedName("cardholder")
    private String cardholder;

    @com.google.gson.annotations.SerializedName("status")
    private String status;

    /**
     * Clone object
     * @return Card object
     * @throws CloneNotSupportedException if cloning is not supported
     */
    public Card copy() throws CloneNotSupportedException {
        return (Card) super.clone();
    }

    /**
     * Get balance card
     * @return balance
     */
    public long getBalance() {
        return balance;
    }

    public long getCardId() {
        return cardId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCardType() {
        return cardType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Format standard date
     * @return String date format standard
     */
    public String getExpiryDate() {
        // expiredDate is read as milliseconds since the epoch in the device time zone. The month
        // name follows the default locale, so the same card can print differently on different
        // devices.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return sdf.format(new Date(this.expiredDate));
    }

    /**
     * Lấy loại thẻ thanh toán hoặc thẻ bonus
     * @return fcc type
     */
    public String getFccType() {
        return fccType;
    }

    /**
     * Chọn icon thẻ thanh toán phù hợp
     * @return icon drawable
     */
    public Drawable getIcon() {
        String cardType = this.cardType != null ? this.cardType : "";
        int icon;
        // A null cardType is switched on as "", because a switch on a null String throws
        // NullPointerException before any case is tried. Unknown types fall to the default value.
        switch (cardType) {
            case "VISA": {
                icon = 2131231169;
                break;
            }
            case "MASTERCARD": {
                icon =  2131231160;
                break;
            }
            case "MPQR": {
                icon =  2131231165;
                break;
            }
            case "ALIPAY": {
                icon =  2131231148;
                break;
            }
            case "CASH": {
                icon =  2131231152;
                break;
            }
            case "SYTARIO": {
                // Any fccType other than "CARD_BONUS", including null, picks the second value.
                icon = "CARD_BONUS".equals(this.fccType) ?
                        2131231157 : 2131231156;
                break;
            }
            case "VIMO": {
                icon =  2131231145;
                break;
            }
            default: {
                icon = 2131231149;
                break;
            }
        }
        return ContextCompat.getDrawable(FastMamaApplication.getAppContext(), icon);
    }

    public int getIdentificationCard() {
        return identificationCard;
    }

    /**
     * Get số thẻ thanh toán
     * @return number card
     */
    public String getPan() {
        return pan;
    }

    /**
     * Get masked card number
     * @return last four digits of the card number, or "****"
     */
    public String getMaskedPan() {
        try {
            int pos = 4;
            // For "1234567812345678" this returns "*5678". A null pan, or one shorter than four
            // characters, throws inside the try and yields "****".
            return "*" + this.pan.substring(this.pan.length() - pos);
        } catch (Exception e) {
            return "****";
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Get link type of card
     * @return link type
     */
    public String getLinkType() {
        // The literals are on the left of equals, so a null cardType yields "BANK_LINK_CARD"
        // instead of throwing.
        return "SYTARIO".equals(this.cardType) ? "FCC_LINK_CARD"
                : "VIMO".equals(this.cardType) ? "VIMO" : "BANK_LINK_CARD";
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
