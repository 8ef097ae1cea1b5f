package mobi.sytario.fcb.smb;

import mobi.sytario.fcb.rent.PackageSelectFragment;

/**
 * Reloads the extra packages each time the package selection is dismissed.
 */
class CallbackListener2 implements PackageSelectFragment.PackageDismissListener {
    final FcbMainActivityV2.BottomSheetActions owner;

    CallbackListener2(FcbMainActivityV2.BottomSheetActions bottomSheetActions) {
        this.owner = bottomSheetActions;
    }

    @Override
    public void onPackagePurchased() {
        FcbMainActivityV2.loadExtraPackages(this.owner.activity);
    }
}
