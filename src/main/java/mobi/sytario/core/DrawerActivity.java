package mobi.sytario.core;

import android.content.Intent;
import android.os.Bundle;

import app.config.HttpRequest;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.map.CloudMapFragment;

/**
 * Hosts the taxi map (CloudMapFragment) in its container and, in the drawer, the Log out entry: logout()
 * sends the logout request, LogoutCallback handles its result and LogoutClickListener retries it.
 */
public class DrawerActivity extends BaseActivity {

    /** Shown while the logout request runs; LogoutCallback shows and dismisses it. */
    ProgressHelper loadingDialog;

    private CloudMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressHelper(this);
        setContentView(R.layout.activity_drawer);
        findViewById(R.id.drawer_logout).setOnClickListener(v -> logout());
        if (savedInstanceState == null) {
            mapFragment = new CloudMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mapFragment).commit();
        } else {
            mapFragment = (CloudMapFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /** The logout entry. A failure starting the request is dropped, as in LogoutClickListener. */
    public void logout() {
        try {
            new HttpRequest("fmm.mur.usr.logout", new JSONObject(), new LogoutCallback(this)).execute();
        } catch (Exception ignore) {
        }
    }

    /**
     * The map starts the address search (request 7001) from this activity, so the result is handed
     * on to the map.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mapFragment != null) {
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
