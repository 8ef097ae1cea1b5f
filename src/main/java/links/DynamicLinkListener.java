package links;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Receives the dynamic link of HomeActivity's intent. The link itself is routed by
 * HomeActivity.handleIntentData right after, so nothing more is done with it here.
 */
public final class DynamicLinkListener implements OnSuccessListener<PendingDynamicLinkData> {

    public static final DynamicLinkListener INSTANCE = new DynamicLinkListener();

    @Override
    public void onSuccess(PendingDynamicLinkData data) {
    }
}
