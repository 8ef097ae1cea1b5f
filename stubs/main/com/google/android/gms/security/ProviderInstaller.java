// Stand-in for Google Play services' ProviderInstaller (play-services-base, not served). There is
// no Play services app here to patch the security provider from: the platform's provider stays.
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {
    public static void installIfNeeded(Context context) {
    }
}
