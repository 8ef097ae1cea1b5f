/*
 * Deprecated login request whose path is "cfcb.psm.login". checkResponse caches the raw response
 * under that same key, parses it into a PackageStore and applies it. It returns true only when
 * parsing yields a non-null store and apply() completes; any exception gives false.
 */
package login;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.LegacyApiRequest;
import app.config.LegacyHandler;

import app.fare.PackageStore;

import app.session.DataCache;

import java.util.Objects;

import org.json.JSONObject;

@Deprecated
public class LoginAction extends LegacyApiRequest {
    public LoginAction(String method, JSONObject parameters, LegacyHandler responseListener) {
        super(method, parameters, responseListener);
    }

    @Override
    public boolean checkResponse(JsonElement response) {
        try {
            DataCache ch = DataCache.getInstance();
            // The raw response is cached before parsing, so it is stored even when parsing or
            // apply() fails.
            ch.put("cfcb.psm.login", response);
            Gson parser = new Gson();
            PackageStore result = parser.fromJson(response, PackageStore.class);
            if (result != null) {
                result.apply();
                Objects.toString(response);
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public String getPath() {
        return "cfcb.psm.login";
    }
}
