package login;

import G5.j_2;
import G5.p_2;

import app.fare.PackageStore;

import app.config.ApiClient;

import java.util.Objects;

public class LoginTask extends ApiClient {
    @Override
    protected boolean checkResponse(p_2 response) {
        try {
            j_2 parser = new j_2();
            PackageStore result = parser.b(response, PackageStore.class);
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
