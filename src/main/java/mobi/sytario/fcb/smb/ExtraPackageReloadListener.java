package mobi.sytario.fcb.smb;

import mobi.sytario.fcb.rent.PackageSelectFragment;

/**
 * Reloads the extra packages each time the package selection is dismissed.
 */
class ExtraPackageReloadListener implements PackageSelectFragment.PackageDismissListener {
    final FcbMainActivityV2.BottomSheetActions owner;

    ExtraPackageReloadListener(FcbMainActivityV2.BottomSheetActions bottomSheetActions) {
        this.owner = bottomSheetActions;
    }

    @Override
    public void onPackagePurchased() {
        FcbMainActivityV2.loadExtraPackages(this.owner.activity);
    }
}
