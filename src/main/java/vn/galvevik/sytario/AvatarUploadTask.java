/*
 * Prepares a picked image and uploads it as the user's avatar, and runs as a Runnable. It loads
 * the bitmap from avatarPath through the activity, scales it to 350 pixels wide keeping the aspect
 * ratio, compresses it to JPEG at quality 70, and writes it to a private file. It then sends that
 * file as a multipart part together with a short code and the user's passenger id. The
 * asynchronous response either passes the returned avatar URL and the scaled bitmap to
 * UserProfileActivity.onAvatarUploaded, or ends in showUploadError.
 */
package vn.galvevik.sytario;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import mobi.sytario.core.FastMamaApplication;

import app.common.ApiConfig;
import app.config.ApiClient;
import app.config.ApiResponse;

class AvatarUploadTask implements Runnable
{
    final UserProfileActivity activity;
    final String avatarPath;

    AvatarUploadTask(UserProfileActivity activity, String avatarPath)
    {
        this.activity = activity;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run()
    {
        try
        {
            String tag = activity.logTag;
            String path = avatarPath;
            Bitmap originalBitmap = UserProfileActivity.loadBitmap(activity, path);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Height over width sets the target height. For example, a 1000x1500 image gives a
            // ratio of 1.5 and is resized to 350x525. If loadBitmap returns null, this line throws
            // and the outer catch shows the upload error.
            float ratio = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
            originalBitmap.getHeight();
            originalBitmap.getWidth();
            Bitmap resized = Bitmap.createScaledBitmap(originalBitmap, 350, (int) (ratio * 350.0f), true);
            resized.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Mode 0 is Context.MODE_PRIVATE, so each upload overwrites the same file in the app's
            // files directory.
            FileOutputStream fos = FastMamaApplication.getInstance().openFileOutput("userAvatarCache.jpg", 0);
            try
            {
                fos.write(byteArray);
            }
            finally
            {
                // Closing in finally releases the file even when the write fails. The write error
                // still reaches the outer catch.
                fos.close();
            }
            byteArrayOutputStream.close();
            File cacheDir = FastMamaApplication.getInstance().getFilesDir();
            // Rebuilds the path of the file just written, because openFileOutput writes into
            // getFilesDir().
            String filePath = cacheDir + "/userAvatarCache.jpg";
            File imageFile = new File(filePath);
            ArrayList<okhttp3.MultipartBody.Part> parts = new ArrayList<okhttp3.MultipartBody.Part>();
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse("image/*");
            // The request body reads from this file, so the file must already be written and
            // closed, which the finally above guarantees.
            okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(mediaType, imageFile);
            parts.add(okhttp3.MultipartBody.Part.createFormData("files", imageFile.getName(), fileBody));

            // Held in a final local so the anonymous callback can hand the resized bitmap on after
            // the upload.
            final Bitmap scaledBitmap = resized;
            String baseUrl = ApiConfig.BASE_URL;
            String url = baseUrl + "/uploadFile";
            String shortCodes = "USER_AVATAR_UPLOAD";
            String userIdStr = String.valueOf(activity.user.getGrPassengerId());
            // enqueue returns at once and the callback runs when the response arrives, so run()
            // ends before the outcome is known.
            retrofit2.Call<ApiResponse> call = ApiClient.getService().uploadFile(url, shortCodes, userIdStr, parts);
            call.enqueue(new retrofit2.Callback<ApiResponse>()
            {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response)
                {
                    try
                    {
                        // Only a successful status with a non-null body and isSuccess true updates
                        // the avatar. Other outcomes show the upload error.
                        boolean success = response.isSuccessful();
                        if (success)
                        {
                            Object body = response.body();
                            if (body != null)
                            {
                                ApiResponse apiResponse = response.body();
                                if (apiResponse.isResult())
                                {
                                    String logTag = activity.logTag;
                                    ApiResponse respBody = response.body();
                                    respBody.getData().toString();

                                    ApiResponse apiRespBody = response.body();
                                    // The data field must be a JSON array whose first element is
                                    // the new avatar URL string. A non-array, an empty array or a
                                    // non-string element throws, and the catch below shows the
                                    // upload error.
                                    String avatarUrl = apiRespBody.getData().getAsJsonArray().get(0).getAsString();
                                    UserProfileActivity.onAvatarUploaded(activity, avatarUrl, scaledBitmap);
                                    return;
                                }
                            }
                        }
                        UserProfileActivity.showUploadError(activity);
                    }
                    catch (Exception e)
                    {
                        UserProfileActivity.showUploadError(activity);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t)
                {
                    String logTag = activity.logTag;
                    Objects.toString(call);
                    // Network and conversion failures reported by Retrofit end in the same error
                    // as a rejected response.
                    UserProfileActivity.showUploadError(activity);
                }
            });
        }
        catch (Exception e)
        {
            // Covers failures before the request is queued, such as loading, scaling, compressing
            // or writing the image.
            UserProfileActivity.showUploadError(activity);
        }
    }
}
