package mobi.sytario.fcb.smb;

import mobi.sytario.fcb.rent.PackageSelectFragment;

/**
 * Reloads the extra packages each time one is bought in the package selection.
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
