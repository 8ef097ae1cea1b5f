/*
 * Builds every file location from the base context's location with the subdirectory appended, and
 * prefixes every shared preference name.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context that keeps files, caches and databases in their own subdirectory
 * and prefixes shared preference names.
 */
class PrefixedContext extends ContextWrapper {

    private final String prefix;
    private final String subdirectory;

    public PrefixedContext(Context base, String prefix, String subdirectory) {
        super(base);
        this.prefix = prefix;
        this.subdirectory = subdirectory;
    }

    public File getCacheDir() {
        // For example, a base cache directory ending in cache and a subdirectory named sub give
        // cache/sub; unlike the database path, this directory is not created here.
        return new File(super.getCacheDir(), this.subdirectory);
    }

    public File getDatabasePath(String name) {
        // Takes the parent of the base database path, adds the subdirectory and creates it, so for
        // name a.db the result is databases/sub/a.db inside a directory that exists.
        File file = new File(super.getDatabasePath(name).getParentFile(), this.subdirectory);
        file.mkdirs();
        return new File(file, name);
    }

    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), this.subdirectory);
    }

    public File getExternalFilesDir(String type) {
        return new File(super.getExternalFilesDir(type), this.subdirectory);
    }

    public File getFilesDir() {
        return new File(super.getFilesDir(), this.subdirectory);
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        // For example, prefix p and name settings read the preferences file named p:settings.
        return super.getSharedPreferences(this.prefix + ":" + name, mode);
    }

    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Both overloads go through getDatabasePath, so databases are opened inside the created
        // subdirectory rather than at the base location.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
