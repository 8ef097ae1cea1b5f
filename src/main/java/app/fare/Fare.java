/*
 * A fare option as read from JSON by Gson, plus factories for fixed fares and helpers that turn
 * its fields into labels and icons. The pair of type and fareMethod drives the helpers:
 * resolveCode maps it to a display code, and getCode computes that code lazily and caches it.
 * getIconDrawable then picks its icon from the code. getFareLabel has special cases for AUTO and
 * METER car fares and otherwise falls back to getLocalizedName, which in turn falls back to
 * codeName for types it does not know. fromCurrentRequest builds a fare from an active request,
 * formatting the amount without the tip.
 */
package app.fare;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.format.TextFormat;
import app.session.SessionManager;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.objects.CurrentRequestCarData;

/**
 * Represents a fare option in the ride booking flow.
 */
public class Fare implements Cloneable {

    /**
     * Seat or vehicle key such as SEATS2, SEATS4, SEATS7, VIP or JUST_GO, matched by resolveCode
     * and the label switches.
     */
    @com.google.gson.annotations.SerializedName("type")
    private String type;

    @com.google.gson.annotations.SerializedName("marketPrice")
    private Long marketPrice;

    @com.google.gson.annotations.SerializedName("unit")
    private String unit;

    @com.google.gson.annotations.SerializedName("transportType")
    private String transportType;

    /**
     * AUTO or METER as compared in this class; combined with type to choose the code and labels.
     */
    @com.google.gson.annotations.SerializedName("fareMethod")
    private String fareMethod;

    @com.google.gson.annotations.SerializedName("fareId")
    private long fareId;

    @com.google.gson.annotations.SerializedName("fareToken")
    private String fareToken;

    @com.google.gson.annotations.SerializedName("requestRadius")
    private String requestRadius;

    @com.google.gson.annotations.SerializedName("fareSchedule")
    private Long fareSchedule;

    @com.google.gson.annotations.SerializedName("fareNow")
    private Long fareNow;

    /**
     * May be null after parsing; getCode then fills it from type and fareMethod.
     */
    @com.google.gson.annotations.SerializedName("code")
    private String code;

    /**
     * Returned by getLocalizedName when type matches none of its cases.
     */
    @com.google.gson.annotations.SerializedName("codeName")
    private String codeName;

    @com.google.gson.annotations.SerializedName("marketPriceNow")
    private long marketPriceNow;

    @com.google.gson.annotations.SerializedName("marketPriceSchedule")
    private long marketPriceSchedule;

    @com.google.gson.annotations.SerializedName("listPackage")
    private List<PayInfo> listPackage;

    @com.google.gson.annotations.SerializedName("slot")
    private int slot;

    /**
     * Set by the three factories; other methods here read it only through getCategory and
     * toString.
     */
    private String category;

    /**
     * Preformatted price text, set by fromCurrentRequest or setDisplayAmount.
     */
    private String displayAmount;

    /**
     * Resolves the display code from type and fareMethod.
     */
    public static String resolveCode(String d_type, String d_fareMethod) {
        // The checks run in order, and any type not listed comes back unchanged. For example,
        // SEATS7 with METER gives TAXI_7, SEATS2 with any method gives FAST_BIKE, and JUST_GO
        // stays JUST_GO. d_type must be non-null, and d_fareMethod must be non-null when the type
        // is SEATS4 or SEATS7.
        if (d_type.equals("SEATS4") && d_fareMethod.equals("AUTO")) {
            return "FAST_CAR_4";
        }
        if (d_type.equals("SEATS4") && d_fareMethod.equals("METER")) {
            return "TAXI_4";
        }
        if (d_type.equals("SEATS7") && d_fareMethod.equals("AUTO")) {
            return "FAST_CAR_7";
        }
        if (d_type.equals("SEATS7") && d_fareMethod.equals("METER")) {
            return "TAXI_7";
        }
        if (d_type.equals("SEATS2")) {
            return "FAST_BIKE";
        }
        if (d_type.equals("VIP")) {
            return "LUX";
        }
        return d_type;
    }

    /**
     * Creates a default bike fare.
     */
    public static Fare bikeFare() {
        // Factory fares set only code, method, type, transport and category, so fareId is 0 and
        // token, prices and amount are unset.
        Fare w_fare = new Fare();
        w_fare.code = "FAST_BIKE";
        w_fare.fareMethod = "AUTO";
        w_fare.type = "SEATS2";
        w_fare.transportType = "BIKE";
        w_fare.category = "FAST_BIKE";
        return w_fare;
    }

    /**
     * Creates a default LUX car fare.
     */
    public static Fare luxFare() {
        Fare w_fare = new Fare();
        w_fare.code = "LUX";
        w_fare.fareMethod = "AUTO";
        w_fare.type = "VIP";
        w_fare.transportType = "CAR";
        w_fare.category = "FAST_LUX";
        return w_fare;
    }

    /**
     * Creates a default VIN Fadil fare.
     */
    public static Fare vinFadilFare() {
        Fare w_fare = new Fare();
        w_fare.code = "VIN_FADIL";
        w_fare.fareMethod = "AUTO";
        w_fare.type = "VIN_FADIL";
        w_fare.transportType = "CAR";
        w_fare.category = "VIN_SYTARIO";
        return w_fare;
    }

    /**
     * Creates a Fare instance from an active current request.
     */
    public static Fare fromCurrentRequest(CurrentRequestCarData d_request) {
        Fare w_fare = new Fare();
        w_fare.fareId = d_request.getFareId();
        // A missing token becomes an empty string, so callers of getFareToken get a non-null value
        // for fares built this way.
        w_fare.fareToken = d_request.getFareToken() != null ? d_request.getFareToken() : "";
        w_fare.unit = d_request.getCurrency();
        w_fare.fareMethod = d_request.getFareMethod();
        w_fare.transportType = d_request.getTransportType();
        w_fare.type = d_request.getType();
        w_fare.code = resolveCode(d_request.getType(), d_request.getFareMethod());

        // Amount and tip are decimal strings, and empty or null counts as 0. For example, amount
        // "50000" with tip "5000" formats 45000 in the request currency. A non-numeric string
        // throws NumberFormatException.
        long w_amount = TextUtils.isEmpty(d_request.getAmount()) ? 0L : Long.parseLong(d_request.getAmount());
        long w_tip = TextUtils.isEmpty(d_request.getTip()) ? 0L : Long.parseLong(d_request.getTip());
        w_fare.displayAmount = TextFormat.formatWithUnit(w_amount - w_tip, d_request.getCurrency());

        return w_fare;
    }

    public long getFareId() {
        return this.fareId;
    }

    public String getFareMethod() {
        return this.fareMethod;
    }

    public void setFareMethod(String d_fareMethod) {
        this.fareMethod = d_fareMethod;
    }

    public Long getFareNow() {
        return this.fareNow;
    }

    public Long getFareSchedule() {
        return this.fareSchedule;
    }

    public String getRequestRadius() {
        return this.requestRadius;
    }

    public String getType() {
        return this.type;
    }

    public String getCurrency() {
        return this.unit;
    }

    public String getTransportType() {
        return this.transportType;
    }

    public List<PayInfo> getListPackage() {
        return this.listPackage;
    }

    public long getMarketPriceNow() {
        return this.marketPriceNow;
    }

    public long getMarketPriceSchedule() {
        return this.marketPriceSchedule;
    }

    public void setType(String d_type) {
        this.type = d_type;
    }

    /**
     * Returns the display code, computing it from type and fareMethod if needed.
     */
    public String getCode() {
        // Computed once and cached, so a later setType or setFareMethod does not change a code
        // that is already set.
        if (this.code == null) {
            this.code = Fare.resolveCode(this.type, this.fareMethod);
        }
        return this.code;
    }

    public String getFareToken() {
        return this.fareToken;
    }

    public void clearFareToken(String d_token) {
        this.fareToken = null;
    }

    public String getCategory() {
        return this.category;
    }

    public int getSlot() {
        return this.slot;
    }

    public String getDisplayAmount() {
        return this.displayAmount;
    }

    public void setDisplayAmount(String d_amount) {
        this.displayAmount = d_amount;
    }

    /**
     * Returns the localized vehicle name for the current fare type.
     */
    public String getLocalizedName(Context d_context) {
        // type must be non-null, since a switch on a null string throws NullPointerException.
        switch (this.type) {
            case "SEATS2" -> {
                return d_context.getString(2097741862);
            }
            case "SEATS4" -> {
                return d_context.getString(2097741870);
            }
            case "SEATS7" -> {
                return d_context.getString(2097741872);
            }
            case "JUST_GO" -> {
                return d_context.getString(2097741864);
            }
            case "VIP" -> {
                return d_context.getString(2097741866);
            }
            case "VIP_PLUS" -> {
                return d_context.getString(2097741868);
            }
            case "VIN_FADIL" -> {
                return d_context.getString(2097741874);
            }
            default -> {
                return this.codeName;
            }
        }
    }

    /**
     * Returns the fare label for display, may differ from vehicle name.
     */
    public String getFareLabel(Context d_context) {
        // AUTO fares of 4 or 7 seats choose between two strings by the session client's language,
        // picking the first when it is "mm". This needs a logged-in client, and non-null
        // fareMethod and type.
        if (this.fareMethod.equals("AUTO") && this.type.equals("SEATS4")) {
            String w_lang = SessionManager.getInstance().getClient().getLanguage();
            return d_context.getString(w_lang.equals("mm") ? 2097741838 : 2097741837);
        }
        if (this.fareMethod.equals("AUTO") && this.type.equals("SEATS7")) {
            String w_lang = SessionManager.getInstance().getClient().getLanguage();
            return d_context.getString(w_lang.equals("mm") ? 2097741840 : 2097741839);
        }
        if (this.fareMethod.equals("METER") && this.type.equals("SEATS4")) {
            return d_context.getString(2097741841);
        }
        if (this.fareMethod.equals("METER") && this.type.equals("SEATS7")) {
            return d_context.getString(2097741842);
        }
        return getLocalizedName(d_context);
    }

    /**
     * Returns the vehicle type description.
     */
    public String getTypeLabel(Context d_context) {
        // METER takes priority over type, so every metered fare gets the same label; a type not
        // listed gives an empty string.
        if (this.fareMethod.equals("METER")) {
            return d_context.getString(2097741832);
        }
        switch (this.type) {
            case "SEATS2" -> {
                return d_context.getString(2097741863);
            }
            case "SEATS4" -> {
                return d_context.getString(2097741871);
            }
            case "SEATS7" -> {
                return d_context.getString(2097741873);
            }
            case "JUST_GO" -> {
                return d_context.getString(2097741865);
            }
            case "VIN_FADIL" -> {
                return d_context.getString(2097741875);
            }
            case "VIP", "VIP_PLUS" -> {
                return d_context.getString(2097741867);
            }
            default -> {
                return "";
            }
        }
    }

    /**
     * Returns the icon drawable for this fare's code.
     */
    public Drawable getIconDrawable(boolean d_selected) {
        // Uses the application context rather than a caller's, so no Context parameter is needed;
        // getCode may compute and cache the code here.
        Context w_context = FastMamaApplication.getInstance().getApplicationContext();
        int w_resId;
        switch (this.getCode()) {
            case "FAST_BIKE" -> {
                w_resId = d_selected ? 2097479695 : 2097479694;
            }
            case "JUST_GO" -> {
                w_resId = d_selected ? 2097479703 : 2097479702;
            }
            case "FAST_CAR_4" -> {
                w_resId = d_selected ? 2097479699 : 2097479698;
            }
            case "FAST_CAR_7" -> {
                w_resId = d_selected ? 2097479701 : 2097479700;
            }
            case "TAXI_4" -> {
                w_resId = d_selected ? 2097479711 : 2097479710;
            }
            case "TAXI_7" -> {
                w_resId = d_selected ? 2097479713 : 2097479712;
            }
            case "LUX" -> {
                w_resId = d_selected ? 2097479707 : 2097479704;
            }
            case "LUX_PLUS" -> {
                w_resId = d_selected ? 2097479706 : 2097479705;
            }
            case "VIN_FADIL" -> {
                w_resId = d_selected ? 2097479697 : 2097479696;
            }
            // Unknown codes reuse the same two drawables as FAST_CAR_4.
            default -> {
                w_resId = d_selected ? 2097479699 : 2097479698;
            }
        }
        return ContextCompat.getDrawable(w_context, w_resId);
    }

    @Override
    public String toString() {
        return "Fare{" +
            "type='" + type + '\'' +
            ", marketPrice=" + marketPrice +
            ", unit='" + unit + '\'' +
            ", transportType='" + transportType + '\'' +
            ", fareMethod='" + fareMethod + '\'' +
            ", fareId=" + fareId +
            ", fareToken='" + fareToken + '\'' +
            ", requestRadius='" + requestRadius + '\'' +
            ", fareSchedule=" + fareSchedule +
            ", fareNow=" + fareNow +
            ", code='" + code + '\'' +
            ", codeName='" + codeName + '\'' +
            ", marketPriceNow=" + marketPriceNow +
            ", marketPriceSchedule=" + marketPriceSchedule +
            ", listPackage=" + listPackage +
            ", slot=" + slot +
            ", cat='" + category + '\'' +
            ", displayAmount='" + displayAmount + '\'' +
            '}';
    }

    @Override
    public Object clone() {
        Fare w_clone = null;
        try {
            w_clone = (Fare) super.clone();
        } catch (Exception w_ignored) {
        }
        return w_clone;
    }
}
