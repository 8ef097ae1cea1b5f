package app.session;

/**
 * Read by SessionManager from the "fgl.cfg.system.ext" cache entry. Neither field has accessors.
 */
public class SettingsKeys {

    @H5.b("ggma")
    private String ggma;
    @H5.b("ggmd")
    private String ggmd;

}
