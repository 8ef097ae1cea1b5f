/*
 * Holds the HomeActivity that HomeLoginController callbacks work on, and defines no methods of its
 * own.
 */
package mobi.sytario.mama.home;

/**
 * Callback listener for HomeLoginController
 */
public final class HomeActivityListener implements HomeLoginController.Callback {

    public final HomeActivity activity;

    public HomeActivityListener(HomeActivity activity) {
        this.activity = activity;
    }
}
