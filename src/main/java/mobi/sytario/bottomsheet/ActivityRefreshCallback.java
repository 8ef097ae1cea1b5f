package mobi.sytario.bottomsheet;

import mobi.sytario.fcb.rent.PackageSelectFragment;

class ActivityRefreshCallback implements PackageSelectFragment.PackageDismissListener {
    final FcbMainActivity.ClickHandler owner;

    ActivityRefreshCallback(FcbMainActivity.ClickHandler owner) {
        this.owner = owner;
    }

    /**
     * When the package selector is dismissed after a purchase, fetches the extra packages again
     * for the owner's activity.
     */
    @Override
    public void onPackagePurchased() {
        FcbMainActivity.fetchExtraPackages(owner.activity);
    }
}
