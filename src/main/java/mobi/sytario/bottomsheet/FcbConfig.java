/*
 * Holds one process-wide configuration, parsed lazily from DataCache under a fixed key.
 * getInstance parses the cached JSON with Gson on first use and falls back to a default object
 * when nothing parses. updateConfig replaces the cached JSON and clears the instance, so the next
 * getInstance call parses the new data. isDefault tells callers whether the values came from
 * defaults or from the cache.
 */
package mobi.sytario.bottomsheet;

import app.session.DataCache;

public class FcbConfig {
    /**
     * Declared volatile so that threads reading without the lock see the instance that was written
     * inside the lock.
     */
    private static volatile FcbConfig instance;

    @com.google.gson.annotations.SerializedName("amountInsurance")
    private String amountInsurance = "0";
    @com.google.gson.annotations.SerializedName("requestCarTimeout")
    private String requestCarTimeout = "70";
    @com.google.gson.annotations.SerializedName("timeScheduleBefore")
    private int timeScheduleBefore;
    @com.google.gson.annotations.SerializedName("showBookNow")
    private int showBookNow;
    @com.google.gson.annotations.SerializedName("psmEnabled")
    private int psmEnabled;

    @com.google.gson.annotations.SerializedName("tip")
    private TipConfig tip = new TipConfig();

    private boolean defaultFlag = true;


    public static FcbConfig getInstance() {
        // The field is read once into a local, so the fast path costs a single volatile read.
        FcbConfig result = instance;
        if (result == null) {
            synchronized (FcbConfig.class) {
                // Checked again under the lock, since another thread may have built the instance
                // between the two checks.
                result = instance;
                if (result == null) {
                    try {
                        FcbConfig config = new com.google.gson.Gson().fromJson(DataCache.getInstance().get("cfcb.psm.get-config"), FcbConfig.class);
                        if (config != null) {
                            // Only an object that was actually parsed is marked as not default.
                            config.defaultFlag = false;
                        }
                        result = null == config ? new FcbConfig() : config;
                    } catch (Exception e) {
                        result = new FcbConfig();
                    }
                    instance = result;

                }
            }
        }
        return result;
    }

    public static void updateConfig(com.google.gson.JsonElement json) {
        DataCache.getInstance().put("cfcb.psm.get-config", json);
        // Clearing the instance rather than rebuilding it defers parsing to the next getInstance
        // call.
        instance = null;
    }

    public long getAmountInsurance() {
        // Long.parseLong throws NumberFormatException when the stored string is not a whole
        // number.
        return Long.parseLong(amountInsurance);
    }

    public long getRequestCarTimeout() {
        return Long.parseLong(requestCarTimeout);
    }

    public int getTimeScheduleBefore() {
        return timeScheduleBefore;
    }

    public TipConfig getTip() {
        return tip;
    }

    public boolean isShowBookNow() {
        return 1 == showBookNow;
    }

    /**
     * Same rule as isShowBookNow: only exactly 1 counts as true.
     */
    public boolean isPsmEnabled() {
        return 1 == psmEnabled;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public class TipConfig {
        @com.google.gson.annotations.SerializedName("maxFareShow")
        long maxFareShow;
        @com.google.gson.annotations.SerializedName("rushHour")
        int rushHour;
        @com.google.gson.annotations.SerializedName("list")
        String list = "";

        public String getList() {
            return list == null ? "" : list;
        }

        public long getMaxFareShow() {
            return maxFareShow;
        }

        public int getRushHour() {
            return rushHour;
        }
    }
}
