/*
 * Lists top-up channels and preset price strings read by Gson from lstChanelConfig and lstPrice;
 * the outer and inner classes both implement Serializable.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopUpConfig implements Serializable {

    @SerializedName("lstChanelConfig")
    private List<ChanelConfig> lstChanelConfig;

    /**
     * Prices are kept as strings, so callers must parse them before using them as amounts.
     */
    @SerializedName("lstPrice")
    private List<String> lstPrice;

    public List<ChanelConfig> getLstChanelConfig() {
        return lstChanelConfig;
    }

    public List<String> getLstPrice() {
        return lstPrice;
    }

    public void setLstChanelConfig(List<ChanelConfig> lstChanelConfig) {
        this.lstChanelConfig = lstChanelConfig;
    }

    public void setLstPrice(List<String> lstPrice) {
        this.lstPrice = lstPrice;
    }

    /**
     * Non-static inner class, so Java-serializing a ChanelConfig also writes its enclosing
     * TopUpConfig; this works because that class is Serializable too.
     */
    public class ChanelConfig implements Serializable {
        /**
         * Expected values of code; nothing here checks code against them.
         */
        public final static String MOMO_WALLET = "MOMO_WALLET";
        public final static String VIMO_BANKING = "VIMO_BANKING";

        /**
         * Declared as an int, so a missing id reads as 0 rather than null.
         */
        @SerializedName("id")
        private int id;

        @SerializedName("code")
        private String code;

        @SerializedName("name")
        private String name;

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
