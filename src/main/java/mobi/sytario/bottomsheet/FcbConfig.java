package mobi.sytario.bottomsheet;

import app.session.DataCache;

/**
 * Config for the whole process, parsed from the cached "cfcb.psm.get-config" JSON. Field
 * initialisers act as defaults when the cache is missing or cannot be parsed.
 */
public class FcbConfig {
    private static FcbConfig instance;

    @H5.b("amountInsurance")
    private String amountInsurance = "0";
    @H5.b("requestCarTimeout")
    private String requestCarTimeout = "70";
    @H5.b("timeScheduleBefore")
    private int timeScheduleBefore;
    @H5.b("showBookNow")
    private int showBookNow;

    @H5.b("tip")
    private TipConfig tip = new TipConfig();

    private boolean defaultFlag = true;


    /**
     * isDefault() is false only when the cached JSON parsed to a non-null config. A null result or
     * an exception yields a fresh default instance.
     */
    public static FcbConfig getInstance() {
        if (instance == null) {
            synchronized (FcbConfig.class) {
                if (instance == null) {
                    try {
                        FcbConfig config = new G5.j_2().b(DataCache.getInstance().get("cfcb.psm.get-config"), FcbConfig.class);
                        if (config != null) {
                            config.defaultFlag = false;
                        }
                        instance = null == config ? new FcbConfig() : config;
                    } catch (Exception e) {
                        instance = new FcbConfig();
                    }

                }
            }
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance() parse the newly stored JSON.
     */
    public static void updateConfig(G5.p_2 json) {
        DataCache.getInstance().put("cfcb.psm.get-config", json);
        instance = null;
    }

    /**
     * Throws NumberFormatException if the stored string is not a whole number. The default "0"
     * parses to 0.
     */
    public long getAmountInsurance() {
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

    /**
     * Only exactly 1 counts as true, and the default 0 means false.
     */
    public boolean isShowBookNow() {
        return 1 == showBookNow;
    }

    public boolean isDefault() {
        return defaultFlag;
    }

    public class TipConfig {
        @H5.b("maxFareShow")
        long maxFareShow;
        @H5.b("rushHour")
        int rushHour;
        @H5.b("list")
        String list = "";

        public String getList() {
            return list;
        }

        public long getMaxFareShow() {
            return maxFareShow;
        }

        public int getRushHour() {
            return rushHour;
        }
    }
}
