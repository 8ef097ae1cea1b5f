/*
 * Login client that parses the response into a PackageStore and applies it, without the caching
 * that LoginAction does. It returns true only when parsing yields a store and apply() completes,
 * and false on null or on any exception. getBaseUrl returns the same string that LoginAction uses
 * as its path.
 */
package login;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.fare.PackageStore;

import app.config.ApiClient;

import java.util.Objects;

public class LoginTask extends ApiClient {
    @Override
    protected boolean checkResponse(JsonElement response) {
        try {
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
    protected String getBaseUrl() {
        return "cfcb.psm.login";
    }
}
