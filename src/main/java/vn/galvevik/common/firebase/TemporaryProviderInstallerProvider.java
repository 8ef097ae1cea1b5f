/*
 * Installs or updates the security provider through ProviderInstaller when the app process starts,
 * because content providers are created before Application.onCreate. Any failure is ignored. Every
 * data method returns null or 0, so the provider serves no data.
 */
package vn.galvevik.common.firebase;

import com.google.android.gms.security.ProviderInstaller;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class TemporaryProviderInstallerProvider extends ContentProvider {
    public TemporaryProviderInstallerProvider() {
    }

    @Override
    public boolean onCreate() {
        try {
            // getContext is available here because onCreate runs after the provider has been
            // attached to its context.
            ProviderInstaller.installIfNeeded(getContext());
        } catch (Exception ignored) {
        }

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
