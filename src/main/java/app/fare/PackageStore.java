package app.fare;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.session.DataCache;

/**
 * The passenger's fast-car account from the "cfcb.psm.login" response: LoginAction parses it and
 * applies it; until then the cached login response (if any) is read.
 */
public class PackageStore {

    private static PackageStore instance;

    @com.google.gson.annotations.SerializedName("passengerId")
    private long passengerId;

    @com.google.gson.annotations.SerializedName("hasPackage")
    private boolean hasPackage;

    @com.google.gson.annotations.SerializedName("expired")
    private long expired;

    public static PackageStore getInstance() {
        if (instance == null) {
            JsonElement cached = DataCache.getInstance().get("cfcb.psm.login");
            instance = cached != null ? new Gson().fromJson(cached, PackageStore.class) : new PackageStore();
        }
        return instance;
    }

    public void apply() {
        instance = this;
    }

    public long getPassengerId() {
        return passengerId;
    }

    public boolean hasPackage() {
        return hasPackage;
    }

    /** The expiry of a package just registered (pay-register-package): the passenger has a package now. */
    public void setExpired(long expired) {
        this.expired = expired;
        this.hasPackage = true;
    }
}
