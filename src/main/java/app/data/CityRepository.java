package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own settings, kept in one preferences file: setters store at once, reload() reads the
 * stored values back and sync() writes them to disk.
 */
public class CityRepository {

    private final SharedPreferences prefs;
    private String pfgl;
    private String sfgl;
    private boolean secondFgl;

    public CityRepository(Context context) {
        prefs = context.getSharedPreferences("mobi.sytario.core.settings", Context.MODE_PRIVATE);
        reload();
    }

    public void reload() {
        pfgl = prefs.getString("pfgl", null);
        sfgl = prefs.getString("sfgl", null);
        secondFgl = prefs.getBoolean("secondfgl", false);
    }

    public void sync() {
        prefs.edit().commit();
    }

    public void setPfgl(String pfgl) {
        prefs.edit().putString("pfgl", pfgl).apply();
    }

    public void setSfgl(String sfgl) {
        prefs.edit().putString("sfgl", sfgl).apply();
    }

    public void setSecondFgl(boolean secondFgl) {
        prefs.edit().putBoolean("secondfgl", secondFgl).apply();
    }

    /** The language picked in LangActivity. */
    public void saveLanguage(String languageCode) {
        prefs.edit().putString("language", languageCode).apply();
    }

    /** The language saved by saveLanguage, or null if none was picked. */
    public String getLanguage() {
        return prefs.getString("language", null);
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("countryCode", countryCode).apply();
    }

    /** How many times the FAST_LUX intro page has been completed. */
    public int getLuxIntroCount() {
        return prefs.getInt("luxIntroCount", 0);
    }

    public void setLuxIntroCount(int count) {
        prefs.edit().putInt("luxIntroCount", count).apply();
    }

    /** Set when a chat message arrives (NewMessageReceiver), cleared when the chat is opened. */
    public boolean hasNewMessage() {
        return prefs.getBoolean("hasNewMessage", false);
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        prefs.edit().putBoolean("hasNewMessage", hasNewMessage).apply();
    }

    /** The id of a route that finished while the booking screen was away, or null. */
    public String getPendingRouteId() {
        return prefs.getString("pendingRouteId", null);
    }

    public void setPendingRouteId(String routeId) {
        prefs.edit().putString("pendingRouteId", routeId).apply();
    }

    /** A flag of its own key, false until it is put. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** When the tip prompt was last shown, in epoch milliseconds; 0 if never. */
    public long getLastTipPromptTime() {
        return prefs.getLong("lastTipPromptTime", 0L);
    }

    public void saveTipPromptTime() {
        prefs.edit().putLong("lastTipPromptTime", System.currentTimeMillis()).apply();
    }

    /**
     * This installation's id: made once, on the first call, and read back from then on. commit()
     * writes it at once, so two calls never see two ids.
     */
    public synchronized String getDeviceId() {
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }

    /** The data that the action-publish call answered with, kept as its JSON text. */
    public void setActionPublishData(String data) {
        prefs.edit().putString("actionPublishData", data).apply();
    }

    /** The payment method the taxi map books with; 0 is cash. */
    public void setPaymentMethod(int paymentMethod) {
        prefs.edit().putInt("paymentMethod", paymentMethod).apply();
    }

    /** The share of a route's length added to it before fares are asked for (0.1 adds 10%). */
    public float getDistanceFactor() {
        return prefs.getFloat("distanceFactor", 0F);
    }

    /** The most that getDistanceFactor may add to a route, in metres. */
    public float getMaxExtraDistance() {
        return prefs.getFloat("maxExtraDistance", 0F);
    }

    /** How long a car request may wait for a driver, in milliseconds; 0 if never set. */
    public int getRequestTimeoutMs() {
        return prefs.getInt("requestTimeoutMs", 0);
    }

    /** The taxi map's booking step (0 to 6), kept until clear(). */
    public void setBookingStep(int step) {
        prefs.edit().putInt("bookingStep", step).apply();
    }

    /** The promotions the taxi map kept, as JSON text, or null. */
    public String getSavedPromotionsJson() {
        return prefs.getString("savedPromotions", null);
    }

    /** The fares the taxi map kept, as JSON text, or null. */
    public String getSavedFareJson() {
        return prefs.getString("savedFare", null);
    }

    /** Forgets the taxi map's booking state: its step and the promotions and fares it kept. */
    public void clear() {
        prefs.edit().remove("bookingStep").remove("savedPromotions").remove("savedFare").apply();
    }

    /** Set once the hotel partner's (Gotadi) terms have been confirmed; the terms page then forwards at once. */
    public boolean isHotelGotadiConfirmed() {
        return prefs.getBoolean("hotelGotadiConfirmed", false);
    }

    public void setHotelGotadiConfirmed(boolean confirmed) {
        prefs.edit().putBoolean("hotelGotadiConfirmed", confirmed).apply();
    }

    /** Set once the flight partner's (Gotadi) terms have been confirmed. */
    public boolean isAirGotadiConfirmed() {
        return prefs.getBoolean("airGotadiConfirmed", false);
    }

    public void setAirGotadiConfirmed(boolean confirmed) {
        prefs.edit().putBoolean("airGotadiConfirmed", confirmed).apply();
    }

    /** Set once the flight partner's (TamVuong) terms have been confirmed. */
    public boolean isAirTamVuongConfirmed() {
        return prefs.getBoolean("airTamVuongConfirmed", false);
    }

    public void setAirTamVuongConfirmed(boolean confirmed) {
        prefs.edit().putBoolean("airTamVuongConfirmed", confirmed).apply();
    }
}
