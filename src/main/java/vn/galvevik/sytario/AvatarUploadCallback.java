/*
 * Handles the result of an avatar upload for a UserProfileActivity through the
 * HttpRequest.Callback hooks. validate reads the response data as a UserProfile, stores it on the
 * activity and refreshes its profile views. onSuccess closes the loading dialog, clears every
 * cached copy of the current avatar URL from the image loader's memory and disk caches, and shows
 * the new bitmap. onError reports the failure through the activity.
 */
package vn.galvevik.sytario;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import app.config.HttpRequest;
import app.session.UserProfile;

class AvatarUploadCallback implements HttpRequest.Callback {
    final UserProfileActivity activity;
    final Bitmap bitmap;

    AvatarUploadCallback(UserProfileActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public boolean validate(Object data) {
        // Any failure makes validate return false instead of throwing, for example data that is
        // not a JsonElement or JSON that does not map to UserProfile.
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            com.google.gson.JsonElement element = (com.google.gson.JsonElement) data;
            UserProfile profile = parser.fromJson(element, UserProfile.class);
            UserProfileActivity.setUserProfile(activity, profile);
            activity.updateProfileViews();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        try {
            activity.loadingDialog.dismiss();
            if (activity.user.getAvatarUrl() != null) {
                String userId = activity.user.getAvatarUrl();
                MemoryCache cache = activity.imageLoader.getMemoryCache();
                // Matching keys are collected first and removed in a second pass, so the cache is
                // not changed while its key collection is being iterated.
                ArrayList keysToRemove = new ArrayList();
                MemoryCache memoryCache = cache;
                Iterator keyIter = memoryCache.keys().iterator();
                while (keyIter.hasNext()) {
                    String key = (String) keyIter.next();
                    // This is a prefix match, so it also removes keys that carry extra text after
                    // the avatar URL, not only the exact URL.
                    if (key.startsWith(userId)) {
                        keysToRemove.add(key);
                    }
                }
                Iterator removeIter = keysToRemove.iterator();
                while (removeIter.hasNext()) {
                    Object item = removeIter.next();
                    memoryCache.remove((String) item);
                }

                String userIdKey = activity.user.getAvatarUrl();
                File cacheFile = activity.imageLoader.getDiskCache().get(userIdKey);
                if (cacheFile != null) {
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }
            }
            // This runs only if nothing above threw. An exception during the cache cleanup skips
            // setting the new image.
            activity.mImageViewAvatar.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        UserProfileActivity.showUploadError(activity);
    }
}
