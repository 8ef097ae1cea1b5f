/*
 * Downloads an image from a URL on a background thread, decodes it to a bitmap, and sets it on a
 * circular image view if the view still exists.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask {
    /**
     * A weak reference, so a pending download does not keep the view or its screen alive.
     */
    WeakReference<CircleImageView> viewRef;

    public ImageDownloadTask(CircleImageView imageView) {
        viewRef = new WeakReference<>(imageView);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array must itself be a String[], for example execute(new String[]{url}); its
        // first element is the URL.
        String imageUrl = ((String[]) params)[0];
        Bitmap bitmap = null;
        try (InputStream in = new URL(imageUrl).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        // A failed download or decode returns null, and the view is then left unchanged.
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object result) {
        ImageView view = viewRef.get();
        Bitmap bitmap = (Bitmap) result;
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
