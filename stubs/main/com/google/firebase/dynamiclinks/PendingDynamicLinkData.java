// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (firebase-dynamic-links, not
// served): the deep link an opening intent carries.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
