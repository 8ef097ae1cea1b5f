package mobi.sytario.mama.home;

/**
 * The host that HomeActivity hands to HomeLoginController.start; the last step reaches the
 * activity through it.
 */
final class HomeActivityHost implements HomeLoginController.HomeHost {

    final HomeActivity activity;

    HomeActivityHost(HomeActivity activity) {
        this.activity = activity;
    }
}
