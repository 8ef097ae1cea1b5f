/*
 * Gson model for two string settings read from the data cache.
 */
package app.session;

public class SettingsKeys {

    @com.google.gson.annotations.SerializedName("ggma")
    private String ggma;
    @com.google.gson.annotations.SerializedName("ggmd")
    private String ggmd;

}
